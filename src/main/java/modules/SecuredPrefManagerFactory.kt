/*
 * Builds the SecuredPrefManager by passing the Application from its provider to PrefsModule.
 */
package modules

import android.app.Application
import app.di2.PrefsModule
import app.prefs.SecuredPrefManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides SecuredPrefManager from PrefsModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class SecuredPrefManagerFactory(
    private val module: PrefsModule,
    private val applicationProvider: Provider<Application>
) : Factory<SecuredPrefManager> {

    /**
     * The Application is fetched from applicationProvider on every call and passed to the module
     * method as is.
     */
    override fun get(): SecuredPrefManager = module.provideSecuredSharedPrefManager(applicationProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: PrefsModule,
            applicationProvider: Provider<Application>
        ): SecuredPrefManagerFactory = SecuredPrefManagerFactory(module, applicationProvider)
    }
}
