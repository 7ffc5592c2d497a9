package app.rules

import android.app.Activity
import app.common.AppFeatures
import app.common.Logger
import app.common.SettingsStore
import app.crash.CrashGuard
import app.sdk.SdkConfig

/**
 * Loads the remote rules and attaches to resumed activities once rules are loaded.
 *
 * @class SdkInitializer
 *
 */
object SdkInitializer {

    /**
     * Becomes true only after rules were applied in a non-restricted context. While false, no
     * activity is attached.
     */
    @Volatile
    private var initialized = false
    private val TAG = SdkInitializer::class.java.canonicalName


    /**
     * Loads the rules on the SDK executor.
     */
    @JvmStatic
    fun initialize() {
        if (CrashGuard.isDisabled(SdkInitializer::class.java)) return
        try {
            try {
                // Loading runs on the SDK executor, so this returns before rules exist. Activities
                // resumed before loading finishes are not attached.
                SdkConfig.getExecutor().execute {
                    initializeOnBackground()
                }
            } catch (ex: Exception) {
                // A failed submission is logged, not rethrown. Other throwables go to CrashGuard
                // below.
                Logger.logError(TAG, ex)
            }

        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, SdkInitializer::class.java)
        }
    }


    /**
     * Loads the rules and marks the initializer as ready, unless the context is restricted.
     */
    @JvmStatic
    private fun initializeOnBackground() {
        if (CrashGuard.isDisabled(SdkInitializer::class.java)) return
        try {
            val context = SdkConfig.getApplicationContext()
            if (!AppFeatures.isRestricted(context)) {
                applyRemoteRules()
                // Set even when no settings or rules were found, or applying them failed, so
                // onActivityResumed also checks that rules exist.
                initialized = true
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, SdkInitializer::class.java)
        }
    }

    /**
     * ActivityLifeCycle method, that is called, whenever a new Activity got resumed.
     * If rules are loaded, the activity is attached to.
     *
     * @param activity        - the currently running activity
     */
    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (CrashGuard.isDisabled(SdkInitializer::class.java)) return
        try {
            try {
                // Attaching needs both loading finished and at least one parsed rule.
                if (initialized && !RemoteRule.rules.isEmpty()) {
                    SdkPrompter.attach(activity)
                }
            } catch (e: Exception) {
                // exceptions are ignored
            }

        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, SdkInitializer::class.java)
        }
    }

    /**
     * load the remote rules from the fetched settings
     */
    private fun applyRemoteRules() {
        if (CrashGuard.isDisabled(this)) return
        try {
            val store = SettingsStore.getSettings(SdkConfig.getAppId(), false)
            store?.let {
                val rules = it.rules
                rules?.let {
                    RemoteRule.loadRules(it)
                }
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
        }
    }
}
