package modules

import app.di2.NetworkModule
import dagger.internal.Factory
import okhttp3.HttpUrl

/**
 * Provides HttpUrl from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class BaseUrlFactory(
    private val module: NetworkModule
) : Factory<HttpUrl> {

    override fun get(): HttpUrl = module.provideBaseUrl()

    companion object {
        @JvmStatic
        fun create(
            module: NetworkModule
        ): BaseUrlFactory = BaseUrlFactory(module)
    }
}
