/*
 * Creates the plain and the secured preference managers, each built from the Application and new
 * on every call.
 */
package app.di2

import android.app.Application
import app.prefs.SecuredPrefManager
import app.prefs.PkwSharedPrefManager

class PrefsModule {
    fun provideSharedPrefManager(application: Application): PkwSharedPrefManager {
        return PkwSharedPrefManager(application)
    }

    fun provideSecuredSharedPrefManager(application: Application): SecuredPrefManager {
        return SecuredPrefManager(application)
    }
}
