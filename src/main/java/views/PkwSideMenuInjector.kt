package views

import app.fragments.FragmentNavigator
import de.evvono.ui.views.PkwSideMenu

/**
 * Sets the injected members of PkwSideMenu, one field per method; AppComponentImpl calls it.
 */
object PkwSideMenuInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: PkwSideMenu, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
