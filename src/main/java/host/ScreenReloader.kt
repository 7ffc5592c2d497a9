package host

/**
 * A screen that reloads its content when the side menu closes.
 */
interface ScreenReloader {

    fun reload()
}
