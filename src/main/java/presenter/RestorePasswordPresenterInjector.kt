/*
 * Each method fills one distinct property of a RestorePasswordPresenter, so the three calls do not
 * depend on their order. Nothing is checked beyond Kotlin's non-null check on the arguments.
 */
package presenter

import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.presenter.RestorePasswordPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of RestorePasswordPresenter, one field per method; AppComponentImpl calls it.
 */
object RestorePasswordPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: RestorePasswordPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    /**
     * A later call replaces the endpoints the presenter holds.
     */
    @JvmStatic
    fun injectApiEndpoints(instance: RestorePasswordPresenter, apiEndpoints: ApiEndpoints) {
        instance.apiEndpoints = apiEndpoints
    }

    @JvmStatic
    fun injectPkwRepository(instance: RestorePasswordPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
