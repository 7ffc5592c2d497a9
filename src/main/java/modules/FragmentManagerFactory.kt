package modules

import app.di2.AppRaterModule
import app.fragments.FragmentNavigator
import dagger.internal.Factory

/**
 * Provides FragmentNavigator from AppRaterModule on each get(); AppComponentImpl wraps it in DoubleCheck.
 */
class FragmentManagerFactory(
    private val module: AppRaterModule
) : Factory<FragmentNavigator> {

    override fun get(): FragmentNavigator = module.provideFragmentManager()

    companion object {
        @JvmStatic
        fun create(
            module: AppRaterModule
        ): FragmentManagerFactory = FragmentManagerFactory(module)
    }
}
