/*
 * Each method fills one distinct property of a SearchFormPresenter. The four calls can come in any
 * order, and a repeat overwrites the earlier value.
 */
package presenter

import android.content.res.Resources
import app.fragments.FragmentNavigator
import app.prefs.PkwSharedPrefManager
import app.presenter.SearchFormPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of SearchFormPresenter, one field per method; AppComponentImpl calls it.
 */
object SearchFormPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: SearchFormPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    /**
     * This presenter gets a PkwSharedPrefManager rather than a SecuredPrefManager.
     */
    @JvmStatic
    fun injectPkwSharedPrefManager(instance: SearchFormPresenter, pkwSharedPrefManager: PkwSharedPrefManager) {
        instance.pkwSharedPrefManager = pkwSharedPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: SearchFormPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    /**
     * Kotlin's non-null parameter check rejects a null Resources from Java callers.
     */
    @JvmStatic
    fun injectResources(instance: SearchFormPresenter, resources: Resources) {
        instance.resources = resources
    }
}
