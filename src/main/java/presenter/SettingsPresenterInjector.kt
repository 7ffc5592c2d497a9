package presenter

import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.SettingsPresenter

/**
 * Sets the injected members of SettingsPresenter, one field per method; AppComponentImpl calls it.
 */
object SettingsPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: SettingsPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: SettingsPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }
}
