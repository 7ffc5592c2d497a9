package modules

import android.app.Application
import app.di2.AppContextHolder
import dagger.internal.Factory

/**
 * Provides Application from AppContextHolder on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class ApplicationFactory(
    private val module: AppContextHolder
) : Factory<Application> {

    override fun get(): Application = module.getApplication()

    companion object {
        @JvmStatic
        fun create(
            module: AppContextHolder
        ): ApplicationFactory = ApplicationFactory(module)
    }
}
