package activities

import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import de.evvono.ui.activities.NavigationActivity

/**
 * Sets the injected members of NavigationActivity, one field per method; AppComponentImpl calls it.
 */
object HostActivityInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: NavigationActivity, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: NavigationActivity, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }
}
