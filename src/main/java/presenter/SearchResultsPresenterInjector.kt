/*
 * Each method fills one distinct property of a SearchResultsPresenter. The six calls do not depend
 * on each other's order, and a repeated call replaces the earlier value. @JvmStatic exposes them
 * to Java as static methods.
 */
package presenter

import analytics.MixpanelAnalyticsHelper
import android.content.res.Resources
import app.fragments.FragmentNavigator
import app.prefs.AppRater
import app.prefs.SecuredPrefManager
import app.presenter.SearchResultsPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of SearchResultsPresenter, one field per method; AppComponentImpl calls it.
 */
object SearchResultsPresenterInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: SearchResultsPresenter, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectSecuredPrefManager(instance: SearchResultsPresenter, pkwSecuredPrefManager: SecuredPrefManager) {
        instance.pkwSecuredPrefManager = pkwSecuredPrefManager
    }

    @JvmStatic
    fun injectPkwRepository(instance: SearchResultsPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    @JvmStatic
    fun injectResources(instance: SearchResultsPresenter, resources: Resources) {
        instance.resources = resources
    }

    /**
     * Despite the method's name, the Mixpanel helper goes into the property appTracker, not
     * mixpanelAnalyticsHelper.
     */
    @JvmStatic
    fun injectMixpanelAnalyticsHelper(instance: SearchResultsPresenter, appTracker: MixpanelAnalyticsHelper) {
        instance.appTracker = appTracker
    }

    /**
     * A null from Java fails Kotlin's parameter check before the assignment.
     */
    @JvmStatic
    fun injectAppRater(instance: SearchResultsPresenter, appRater: AppRater) {
        instance.appRater = appRater
    }
}
