package modules

import app.di2.NetworkModule
import dagger.internal.Factory
import okhttp3.OkHttpClient

/**
 * Provides OkHttpClient.Builder from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class HttpClientBuilderFactory(
    private val module: NetworkModule
) : Factory<OkHttpClient.Builder> {

    override fun get(): OkHttpClient.Builder = module.provideHttpClientBuilder()

    companion object {
        @JvmStatic
        fun create(
            module: NetworkModule
        ): HttpClientBuilderFactory = HttpClientBuilderFactory(module)
    }
}
