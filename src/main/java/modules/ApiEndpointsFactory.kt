/*
 * Turns a Retrofit instance into the ApiEndpoints object by handing it to NetworkModule.
 */
package modules

import app.api.ApiEndpoints
import app.di2.NetworkModule
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * Provides ApiEndpoints from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class ApiEndpointsFactory(
    private val module: NetworkModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<ApiEndpoints> {

    /**
     * Asks the provider for a Retrofit on every call, so how often one is reused depends on that
     * provider.
     */
    override fun get(): ApiEndpoints = module.provideApiEndpoints(retrofitProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: NetworkModule,
            retrofitProvider: Provider<Retrofit>
        ): ApiEndpointsFactory = ApiEndpointsFactory(module, retrofitProvider)
    }
}
