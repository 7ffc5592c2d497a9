/*
 * Each method stores one dependency in a settable property of a DeleteProfilePresenter. The four
 * properties differ, so the calls do not depend on their order, and repeating one overwrites the
 * value.
 */
package presenter

import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.DeleteProfilePresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of DeleteProfilePresenter, one field per method; AppComponentImpl calls it.
 */
object DeleteProfilePresenterInjector {
    /**
     * As in the other presenters, pkwFragmentManager holds a FragmentNavigator.
     */
    @JvmStatic
    fun injectPkwFragmentManager(instance: DeleteProfilePresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectApiEndpoints(instance: DeleteProfilePresenter, apiEndpoints: ApiEndpoints) {
        instance.apiEndpoints = apiEndpoints
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: DeleteProfilePresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    /**
     * Non-null parameter types mean a null from Java fails here instead of reaching the presenter.
     */
    @JvmStatic
    fun injectPkwRepository(instance: DeleteProfilePresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
