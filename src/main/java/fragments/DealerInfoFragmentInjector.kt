package fragments

import analytics.GoogleAnalyticsHelper
import app.fragments.FragmentNavigator
import de.evvono.ui.fragments.DealerInfoFragment

/**
 * Sets the injected members of DealerInfoFragment, one field per method; AppComponentImpl calls it.
 */
object DealerInfoFragmentInjector {
    @JvmStatic
    fun injectGoogleAnalyticsHelper(instance: DealerInfoFragment, googleAnalyticsHelper: GoogleAnalyticsHelper) {
        instance.googleAnalyticsHelper = googleAnalyticsHelper
    }

    @JvmStatic
    fun injectPkwFragmentManager(instance: DealerInfoFragment, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }
}
