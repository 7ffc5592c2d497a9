/*
 * Builds the GoogleAnalyticsHelper by passing the Application instance from its provider to
 * AnalyticsModule.
 */
package modules

import analytics.GoogleAnalyticsHelper
import android.app.Application
import app.di2.AnalyticsModule
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides GoogleAnalyticsHelper from AnalyticsModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class GoogleAnalyticsHelperFactory(
    private val module: AnalyticsModule,
    private val applicationProvider: Provider<Application>
) : Factory<GoogleAnalyticsHelper> {

    /**
     * The Application is pulled from applicationProvider on every call and then handed straight to
     * the module method.
     */
    override fun get(): GoogleAnalyticsHelper = module.provideGoogleAnalyticsHelper(applicationProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: AnalyticsModule,
            applicationProvider: Provider<Application>
        ): GoogleAnalyticsHelperFactory = GoogleAnalyticsHelperFactory(module, applicationProvider)
    }
}
