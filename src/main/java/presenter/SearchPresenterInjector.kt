package presenter

import app.fragments.FragmentNavigator
import app.presenter.SearchPresenter

/**
 * Sets the injected members of SearchPresenter, one field per method; AppComponentImpl calls it.
 */
object SearchPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: SearchPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
