/*
 * The three methods each fill one distinct property of a login or register presenter, so their
 * order does not matter and a repeated call overwrites.
 */
package presenter

import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.LoginRegisterBasePresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of LoginRegisterBasePresenter, one field per method; AppComponentImpl calls it.
 */
object LoginRegisterPresenterInjector {
    /**
     * The star projection lets one method serve a LoginRegisterBasePresenter of any type argument.
     */
    @JvmStatic
    fun injectPkwRepository(instance: LoginRegisterBasePresenter<*>, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: LoginRegisterBasePresenter<*>, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectPkwFragmentManager(instance: LoginRegisterBasePresenter<*>, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
