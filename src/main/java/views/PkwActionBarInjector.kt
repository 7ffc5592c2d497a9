/*
 * Each method fills one distinct property of a PkwActionBar, so the four calls can come in any
 * order, and a repeat overwrites the earlier value. @JvmStatic makes them static methods for Java
 * callers.
 */
package views

import analytics.GoogleAnalyticsHelper
import android.content.Context
import android.content.res.Resources
import app.fragments.FragmentNavigator
import de.evvono.ui.views.PkwActionBar

/**
 * Sets the injected members of PkwActionBar, one field per method; AppComponentImpl calls it.
 */
object PkwActionBarInjector {
    @JvmStatic
    fun injectPkwFragmentManager(instance: PkwActionBar, pkwFragmentManager: FragmentNavigator) {
        instance.pkwFragmentManager = pkwFragmentManager
    }

    @JvmStatic
    fun injectResources(instance: PkwActionBar, resources: Resources) {
        instance.resources = resources
    }

    /**
     * The Context is whatever the caller passes; this method does not derive it from the instance.
     */
    @JvmStatic
    fun injectContext(instance: PkwActionBar, context: Context) {
        instance.context = context
    }

    @JvmStatic
    fun injectGoogleAnalyticsHelper(instance: PkwActionBar, googleAnalyticsHelper: GoogleAnalyticsHelper) {
        instance.googleAnalyticsHelper = googleAnalyticsHelper
    }
}
