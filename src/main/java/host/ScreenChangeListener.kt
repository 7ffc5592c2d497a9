package host

import app.fragments.Screen

/**
 * Told when the side menu or FragmentNavigator changes the current screen.
 */
interface ScreenChangeListener {

    fun onScreenChanged(screen: Screen)
}
