/*
 * Each method fills one distinct property of a SavedSearchesPresenter. The three calls share no
 * state, so they can come in any order, and a repeated call overwrites the earlier value.
 */
package presenter

import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.SavedSearchesPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of SavedSearchesPresenter, one field per method; AppComponentImpl calls it.
 */
object SavedSearchesPresenterInjector {
    /**
     * pkwFragmentManager receives a FragmentNavigator, not a platform fragment manager.
     */
    @JvmStatic
    fun injectPkwFragmentManager(instance: SavedSearchesPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: SavedSearchesPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: SavedSearchesPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }
}
