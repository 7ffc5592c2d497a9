/*
 * Builds a ConnectivityChecker by passing the application Context from its provider to
 * NetworkModule.
 */
package modules

import android.content.Context
import app.di2.NetworkModule
import app.util.ConnectivityChecker
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides ConnectivityChecker from NetworkModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class ConnectivityCheckerFactory(
    private val module: NetworkModule,
    private val appContextProvider: Provider<Context>
) : Factory<ConnectivityChecker> {

    /**
     * The context is fetched from appContextProvider at call time, so a new checker is made per
     * get().
     */
    override fun get(): ConnectivityChecker = module.provideConnectivityChecker(appContextProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: NetworkModule,
            appContextProvider: Provider<Context>
        ): ConnectivityCheckerFactory = ConnectivityCheckerFactory(module, appContextProvider)
    }
}
