package modules

import android.content.res.Resources
import app.di2.AppContextHolder
import dagger.internal.Factory

/**
 * Provides Resources from AppContextHolder on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class ResourcesFactory(
    private val module: AppContextHolder
) : Factory<Resources> {

    override fun get(): Resources = module.getResources()

    companion object {
        @JvmStatic
        fun create(
            module: AppContextHolder
        ): ResourcesFactory = ResourcesFactory(module)
    }
}
