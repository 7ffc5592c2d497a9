/*
 * Each method stores one dependency in a settable property of a CarDetailsPresenter. The six
 * properties are all different, so the calls can run in any order, and a repeated call just
 * replaces the earlier value. @JvmStatic makes them plain static methods for Java callers.
 */
package presenter

import analytics.MixpanelAnalyticsHelper
import android.content.res.Resources
import app.fragments.FragmentNavigator
import app.prefs.AppRater
import app.prefs.SecuredPrefManager
import app.presenter.CarDetailsPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of CarDetailsPresenter, one field per method; AppComponentImpl calls it.
 */
object CarDetailsPresenterInjector {
    @JvmStatic
    fun injectPkwRepository(instance: CarDetailsPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    /**
     * The property is named pkwFragmentManager but is typed and filled with a FragmentNavigator.
     */
    @JvmStatic
    fun injectPkwFragmentManager(instance: CarDetailsPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: CarDetailsPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectResources(instance: CarDetailsPresenter, resources: Resources) {
        instance.resources = resources
    }

    /**
     * Kotlin's parameter check rejects a null from Java before the assignment.
     */
    @JvmStatic
    fun injectMixpanelAnalyticsHelper(instance: CarDetailsPresenter, mixpanelAnalyticsHelper: MixpanelAnalyticsHelper) {
        instance.mixpanelAnalyticsHelper = mixpanelAnalyticsHelper
    }

    @JvmStatic
    fun injectAppRater(instance: CarDetailsPresenter, appRater: AppRater) {
        instance.appRater = appRater
    }
}
