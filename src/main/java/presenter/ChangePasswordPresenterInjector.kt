/*
 * Each method stores one dependency in a settable property of a ChangePasswordPresenter. The five
 * properties are all different, so the order of calls does not matter, and a later call replaces
 * an earlier value.
 */
package presenter

import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.ChangePasswordPresenter
import app.repo.PkwRepository
import app.util.ConnectivityChecker

/**
 * Sets the injected members of ChangePasswordPresenter, one field per method; AppComponentImpl calls it.
 */
object ChangePasswordPresenterInjector {
    @JvmStatic
    fun injectApiEndpoints(instance: ChangePasswordPresenter, apiEndpoints: ApiEndpoints) {
        instance.apiEndpoints = apiEndpoints
    }

    /**
     * Despite the method name, it fills the connectivityManager property with a
     * ConnectivityChecker.
     */
    @JvmStatic
    fun injectAppHelper(instance: ChangePasswordPresenter, connectivityManager: ConnectivityChecker) {
        instance.connectivityManager = connectivityManager
    }

    /**
     * The parameter and the property are both pkwSecuredPrefManager, unlike the method name.
     */
    @JvmStatic
    fun injectSecuredPrefManager(instance: ChangePasswordPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: ChangePasswordPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    @JvmStatic
    fun injectPkwFragmentManager(instance: ChangePasswordPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
