package contracts

/**
 * A host that the login presenters send back to its first state.
 */
interface ReloadableScreen {

    fun reload()

    /** true shows the login and register tab buttons again. */
    fun setShouldReload(shouldReload: Boolean)

    /** true shows the login reminder again. */
    fun setShouldRefresh(shouldRefresh: Boolean)
}
