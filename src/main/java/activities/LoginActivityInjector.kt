package activities

import app.fragments.FragmentNavigator
import de.evvono.ui.activities.LoginActivity

/**
 * Sets the injected members of LoginActivity, one field per method; AppComponentImpl calls it.
 */
object LoginActivityInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: LoginActivity, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
