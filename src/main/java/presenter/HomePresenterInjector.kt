package presenter

import app.fragments.FragmentNavigator
import app.presenter.HomePresenter

/**
 * Sets the injected members of HomePresenter, one field per method; AppComponentImpl calls it.
 */
object HomePresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: HomePresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
