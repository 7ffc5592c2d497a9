package modules

import app.di2.NetworkModule
import dagger.internal.Factory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides GsonConverterFactory from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class GsonFactory(
    private val module: NetworkModule
) : Factory<GsonConverterFactory> {

    override fun get(): GsonConverterFactory = module.provideGson()

    companion object {
        @JvmStatic
        fun create(
            module: NetworkModule
        ): GsonFactory = GsonFactory(module)
    }
}
