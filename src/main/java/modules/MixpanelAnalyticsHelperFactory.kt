/*
 * Builds the MixpanelAnalyticsHelper by passing the Resources from its provider to
 * AnalyticsModule.
 */
package modules

import analytics.MixpanelAnalyticsHelper
import android.content.res.Resources
import app.di2.AnalyticsModule
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides MixpanelAnalyticsHelper from AnalyticsModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class MixpanelAnalyticsHelperFactory(
    private val module: AnalyticsModule,
    private val resourcesProvider: Provider<Resources>
) : Factory<MixpanelAnalyticsHelper> {

    /**
     * The Resources are fetched from resourcesProvider on every call and then passed straight to
     * the module method.
     */
    override fun get(): MixpanelAnalyticsHelper = module.provideMixpanelAnalyticsHelper(resourcesProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: AnalyticsModule,
            resourcesProvider: Provider<Resources>
        ): MixpanelAnalyticsHelperFactory = MixpanelAnalyticsHelperFactory(module, resourcesProvider)
    }
}
