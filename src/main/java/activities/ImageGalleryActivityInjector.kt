package activities

import analytics.GoogleAnalyticsHelper
import de.evvono.ui.activities.ImageGalleryActivity

/**
 * Sets the injected members of ImageGalleryActivity, one field per method; AppComponentImpl calls it.
 */
object ImageGalleryActivityInjector {
    @JvmStatic
    fun injectGoogleAnalyticsHelper(instance: ImageGalleryActivity, googleAnalyticsHelper: GoogleAnalyticsHelper) {
        instance.googleAnalyticsHelper = googleAnalyticsHelper
    }
}
