/*
 * Wraps one Application and hands out the Application itself, its application context and its
 * resources, reading each from the wrapped instance on every call.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.res.Resources

class AppContextHolder(private val application: Application) {

    /**
     * {@Link Application} instance
     */
    fun getApplication(): Application {
        return application
    }

    /**
     * Application context
     */
    fun getAppContext(): Context {
        return application.applicationContext
    }

    /**
     * Application resources
     */
    fun getResources(): Resources {
        return application.resources
    }
}
