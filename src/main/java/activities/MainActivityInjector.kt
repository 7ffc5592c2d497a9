package activities

import analytics.MixpanelAnalyticsHelper
import de.evvono.ui.activities.MainActivity

/**
 * Sets the injected members of MainActivity, one field per method; AppComponentImpl calls it.
 */
object MainActivityInjector {
    @JvmStatic
    fun injectMixpanelAnalyticsHelper(instance: MainActivity, mixpanelAnalyticHelper: MixpanelAnalyticsHelper) {
        instance.mixpanelAnalyticHelper = mixpanelAnalyticHelper
    }
}
