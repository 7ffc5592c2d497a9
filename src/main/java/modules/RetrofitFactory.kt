/*
 * Builds the Retrofit instance from a base URL, a Gson converter factory and an
 * OkHttpClient.Builder, each drawn from its provider and handed to NetworkModule.provideRetrofit.
 */
package modules

import app.di2.NetworkModule
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides Retrofit from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class RetrofitFactory(
    private val module: NetworkModule,
    private val baseUrlProvider: Provider<HttpUrl>,
    private val gsonConverterFactoryProvider: Provider<GsonConverterFactory>,
    private val httpClientProvider: Provider<OkHttpClient.Builder>
) : Factory<Retrofit> {

    /**
     * The third argument is the builder from httpClientProvider, passed unbuilt. All three
     * providers are asked again on every get().
     */
    override fun get(): Retrofit = module.provideRetrofit(baseUrlProvider.get(), gsonConverterFactoryProvider.get(), httpClientProvider.get())

    companion object {
        // Only calls the constructor, with the providers in the same order.
        @JvmStatic
        fun create(
            module: NetworkModule,
            baseUrlProvider: Provider<HttpUrl>,
            gsonConverterFactoryProvider: Provider<GsonConverterFactory>,
            httpClientProvider: Provider<OkHttpClient.Builder>
        ): RetrofitFactory = RetrofitFactory(module, baseUrlProvider, gsonConverterFactoryProvider, httpClientProvider)
    }
}
