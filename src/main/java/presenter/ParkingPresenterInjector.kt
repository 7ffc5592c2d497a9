/*
 * Each method fills one distinct property of a ParkingPresenter. With no state shared between
 * them, the three calls can come in any order, and a second call replaces the first value.
 */
package presenter

import app.fragments.FragmentNavigator
import app.prefs.SecuredPrefManager
import app.presenter.ParkingPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of ParkingPresenter, one field per method; AppComponentImpl calls it.
 */
object ParkingPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: ParkingPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: ParkingPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    /**
     * Named for SecuredPrefManager, it fills the pkwSecuredPrefManager property.
     */
    @JvmStatic
    fun injectSecuredPrefManager(instance: ParkingPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }
}
