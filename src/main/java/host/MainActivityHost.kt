package host

import app.fragments.Screen

/**
 * The activity that holds the side menu and the bottom menu.
 */
interface MainActivityHost {

    fun setBottomMenuSelection(fragmentInfo: Screen)

    /** A null or empty username shows the logged-out state. */
    fun updateLoginState(username: String?)

    fun isLoggedIn(): Boolean

    fun updateSideMenu(fragmentInfo: Screen)

    /** Opens the side menu when it is closed and closes it when it is open. */
    fun hideSideMenu()

    /** FragmentNavigator has made screen the current one. */
    fun onUIChanged(screen: Screen)

    /** Sets both menus to screen. */
    fun navigateTo(screen: Screen)

    /** The login token; "" when logged out. */
    var token: String
}
