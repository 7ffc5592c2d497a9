package dialogs

import app.fragments.FragmentNavigator
import app.prefs.AppRater
import de.evvono.ui.dialogs.AppRateDialogFragment

/**
 * Sets the injected members of AppRateDialogFragment, one field per method; AppComponentImpl calls it.
 */
object AppRateDialogFragmentInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: AppRateDialogFragment, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectAppRater(instance: AppRateDialogFragment, appRater: AppRater) {
        instance.appRater = appRater
    }
}
