/*
 * Builds an AppRater around a FragmentNavigator; provideFragmentManager makes a new navigator on
 * each call, which provideAppRater can take.
 */
package app.di2

import app.fragments.FragmentNavigator
import app.prefs.AppRater

class AppRaterModule {
    fun provideAppRater(pkwFragmentManager: FragmentNavigator): AppRater {
        return AppRater(pkwFragmentManager)
    }

    fun provideFragmentManager(): FragmentNavigator {
        return FragmentNavigator()
    }

}
