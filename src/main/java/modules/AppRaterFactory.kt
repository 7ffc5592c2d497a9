/*
 * Builds the AppRater by passing a FragmentNavigator, taken from its provider, to AppRaterModule.
 */
package modules

import app.di2.AppRaterModule
import app.fragments.FragmentNavigator
import app.prefs.AppRater
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Provides AppRater from AppRaterModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class AppRaterFactory(
    private val module: AppRaterModule,
    private val pkwFragmentManagerProvider: Provider<FragmentNavigator>
) : Factory<AppRater> {

    /**
     * The navigator is requested again on every get(), not cached here.
     */
    override fun get(): AppRater = module.provideAppRater(pkwFragmentManagerProvider.get())

    companion object {
        // Only calls the constructor.
        @JvmStatic
        fun create(
            module: AppRaterModule,
            pkwFragmentManagerProvider: Provider<FragmentNavigator>
        ): AppRaterFactory = AppRaterFactory(module, pkwFragmentManagerProvider)
    }
}
