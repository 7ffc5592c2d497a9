package modules

import android.content.Context
import app.di2.AppContextHolder
import dagger.internal.Factory

/**
 * Provides Context from AppContextHolder on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class AppContextFactory(
    private val module: AppContextHolder
) : Factory<Context> {

    override fun get(): Context = module.getAppContext()

    companion object {
        @JvmStatic
        fun create(
            module: AppContextHolder
        ): AppContextFactory = AppContextFactory(module)
    }
}
