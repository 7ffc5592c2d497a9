package de.evvono

import androidx.appcompat.app.AppCompatDelegate
import base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import app.di.AppComponent
import graph.PkwGraph
import sdk.SdkConfig
import app.prefs.UrlBuilder

/**
 * Main application context wrapper.
 *
 * Basically used to initialize the app [PkwGraph].
 * */
class PkwApplication : BaseApplication() {
    companion object {
        /**
         * Only set in onCreate. Components such as the messaging service inject from it in their
         * own onCreate, so they rely on the application having started first.
         */
        lateinit var pkwGraph: PkwGraph
            private set
        lateinit var instance: PkwApplication
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        initLibraries()

        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(true)

        // This must run before initPkwGraph, because the graph is built from instance. Reading it
        // earlier throws UninitializedPropertyAccessException.
        instance = this

        initPkwGraph()
        initServices()
    }

    private fun initPkwGraph() {
        pkwGraph = AppComponent.Initializer.create(instance)
    }

    private fun initLibraries() {
        // Debug logs of the SDK stay off.
        SdkConfig.setDebugEnabled(false)

        // Initialize the SDK with the application context.
        SdkConfig.init(applicationContext)

        // Finish the SDK setup.
        SdkConfig.build()
    }

    private fun initServices() {
        UrlBuilder.init(this)
    }

}
