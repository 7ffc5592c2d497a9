/*
 * Creates the Google analytics helper from the Application and the Mixpanel helper from Resources,
 * making a new instance on every call.
 */
package app.di2

import android.app.Application
import android.content.res.Resources
import analytics.GoogleAnalyticsHelper
import analytics.MixpanelAnalyticsHelper

class AnalyticsModule {
    fun provideGoogleAnalyticsHelper(application: Application): GoogleAnalyticsHelper {
        return GoogleAnalyticsHelper(application)
    }

    fun provideMixpanelAnalyticsHelper(resources: Resources): MixpanelAnalyticsHelper {
        return MixpanelAnalyticsHelper(resources)
    }
}
