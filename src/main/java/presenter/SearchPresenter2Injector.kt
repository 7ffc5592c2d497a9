package presenter

import android.content.res.Resources
import app.fragments.FragmentNavigator
import app.prefs.PkwSharedPrefManager
import app.presenter.SearchPresenter2
import app.repo.PkwRepository

/**
 * Sets the injected members of SearchPresenter2, one field per method; AppComponentImpl calls it.
 */
object SearchPresenter2Injector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: SearchPresenter2, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectPkwSharedPrefManager(instance: SearchPresenter2, pkwSharedPrefManager: PkwSharedPrefManager) {
        instance.pkwSharedPrefManager = pkwSharedPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: SearchPresenter2, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    @JvmStatic
    fun injectResources(instance: SearchPresenter2, resources: Resources) {
        instance.resources = resources
    }
}
