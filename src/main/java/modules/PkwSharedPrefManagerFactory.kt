/*
 * Builds the PkwSharedPrefManager by passing the Application from its provider to PrefsModule.
 */
package modules

import android.app.Application
import app.di2.PrefsModule
import app.prefs.PkwSharedPrefManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides PkwSharedPrefManager from PrefsModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class PkwSharedPrefManagerFactory(
    private val module: PrefsModule,
    private val applicationProvider: Provider<Application>
) : Factory<PkwSharedPrefManager> {

    /**
     * The Application is requested from applicationProvider on every call and passed to the module
     * method as is.
     */
    override fun get(): PkwSharedPrefManager = module.provideSharedPrefManager(applicationProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: PrefsModule,
            applicationProvider: Provider<Application>
        ): PkwSharedPrefManagerFactory = PkwSharedPrefManagerFactory(module, applicationProvider)
    }
}
