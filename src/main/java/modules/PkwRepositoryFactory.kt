/*
 * Assembles a PkwRepository from six collaborators: the API endpoints, the plain and secured
 * preference managers, the app context, the analytics helper and the app rater. Each one comes
 * from its own Provider and is passed to NetworkModule.provideRepository.
 */
package modules

import analytics.MixpanelAnalyticsHelper
import android.content.Context
import app.api.ApiEndpoints
import app.di2.NetworkModule
import app.prefs.AppRater
import app.prefs.PkwSharedPrefManager
import app.prefs.SecuredPrefManager
import app.repo.PkwRepository
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides PkwRepository from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class PkwRepositoryFactory(
    private val module: NetworkModule,
    private val apiEndpointsProvider: Provider<ApiEndpoints>,
    private val pkwSharedPrefManagerProvider: Provider<PkwSharedPrefManager>,
    private val securedPrefManagerProvider: Provider<SecuredPrefManager>,
    private val appContextProvider: Provider<Context>,
    private val mixpanelAnalyticsHelperProvider: Provider<MixpanelAnalyticsHelper>,
    private val appRaterProvider: Provider<AppRater>
) : Factory<PkwRepository> {

    /**
     * The providers are read in the order of provideRepository's parameters, and every get() asks
     * each of them again. Adding a dependency therefore means adding a constructor field, a create
     * parameter and an argument here, all in the same position.
     */
    override fun get(): PkwRepository = module.provideRepository(
            apiEndpointsProvider.get(),
            pkwSharedPrefManagerProvider.get(),
            securedPrefManagerProvider.get(),
            appContextProvider.get(),
            mixpanelAnalyticsHelperProvider.get(),
            appRaterProvider.get()
        )

    companion object {
        // Takes its arguments in constructor order and passes them through unchanged.
        @JvmStatic
        fun create(
            module: NetworkModule,
            apiEndpointsProvider: Provider<ApiEndpoints>,
            pkwSharedPrefManagerProvider: Provider<PkwSharedPrefManager>,
            securedPrefManagerProvider: Provider<SecuredPrefManager>,
            appContextProvider: Provider<Context>,
            mixpanelAnalyticsHelperProvider: Provider<MixpanelAnalyticsHelper>,
            appRaterProvider: Provider<AppRater>
        ): PkwRepositoryFactory = PkwRepositoryFactory(module, apiEndpointsProvider, pkwSharedPrefManagerProvider, securedPrefManagerProvider, appContextProvider, mixpanelAnalyticsHelperProvider, appRaterProvider)
    }
}
