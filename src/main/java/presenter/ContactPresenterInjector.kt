package presenter

import analytics.MixpanelAnalyticsHelper
import app.presenter.ContactPresenter
import app.repo.PkwRepository

/**
 * Sets the injected members of ContactPresenter, one field per method; AppComponentImpl calls it.
 */
object ContactPresenterInjector {
    @JvmStatic
    fun injectPkwRepository(instance: ContactPresenter, pkwRepository: PkwRepository) {
        instance.pkwRepository = pkwRepository
    }

    @JvmStatic
    fun injectMixpanelAnalyticsHelper(instance: ContactPresenter, mixpanelAnalyticsHelper: MixpanelAnalyticsHelper) {
        instance.mixpanelAnalyticsHelper = mixpanelAnalyticsHelper
    }
}
