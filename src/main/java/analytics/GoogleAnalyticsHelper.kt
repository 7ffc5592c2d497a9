package analytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import de.evvono.models.api.Search

/**
 * Sends the app's screen, click and search events to Firebase Analytics. The label of each event
 * is the text of the string resource the caller names.
 */
class GoogleAnalyticsHelper(private val application: Application) {

    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(application) }

    fun trackEvent(category: String?, action: String?, resId: Int) {
        analytics.logEvent("event", Bundle().apply {
            putString("category", category)
            putString("action", action)
            putString("label", application.getString(resId))
        })
    }

    fun trackAction(resId: Int) {
        analytics.logEvent("screen", Bundle().apply {
            putString("screen_name", application.getString(resId))
        })
    }

    fun trackClick(resId: Int) {
        analytics.logEvent("click", Bundle().apply {
            putString("label", application.getString(resId))
        })
    }

    fun trackSearch(search: Search) {
        analytics.logEvent(FirebaseAnalytics.Event.SEARCH, Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, search.toString())
        })
    }
}
