package app.presenter

import analytics.GoogleAnalyticsHelper
import androidx.appcompat.app.AppCompatActivity
import app.prefs.AssetReader
import app.util.ConnectivityChecker
import app.mvp.viewstate.MvpView
import de.evvono.R
import de.evvono.models.ScrollPosition
import de.evvono.models.assets.Params
import v7.f_2
import javax.inject.Inject

abstract class BasePresenter<View : MvpView?> : h1.d_2<View>() {
    @Inject
    lateinit var connectivityManager: ConnectivityChecker

    @Inject
    lateinit var googleAnalyticsHelper: GoogleAnalyticsHelper

    private var scrollPosition: ScrollPosition? = null

    /**
     * Reads params.json from assets. Returns null when the asset read yields null, otherwise the
     * parsed Params.
     */
    protected fun loadParams(activity: AppCompatActivity): Params? {
        val paramsString = AssetReader.read(activity, "params.json")
        paramsString?.let {
            return f_2().i(paramsString, Params::class.java)
        }
        return null
    }

    /**
     * Returns false when offline, after the connection error has already been shown, so callers
     * can simply return.
     */
    protected fun checkConnection(): Boolean {
        if (!connectivityManager.isConnected()) {
            x().showMessage(R.string.msg_error_connection)
            return false
        }
        return true
    }

    /**
     * With no saved position, the view scrolls to the top instead.
     */
    fun restoreScrollPosition() {
        scrollPosition?.let {
            x().scrollTo(it)
        } ?: x().scrollToTop()
    }

    fun trackEvent(category: String?, action: String?, resId: Int) {
        googleAnalyticsHelper.trackEvent(category, action, resId)
    }

    fun trackScreenView(resId: Int) {
        googleAnalyticsHelper.trackAction(resId)
    }

    fun trackTiming(resId: Int) {
        googleAnalyticsHelper.trackClick(resId)
    }

    fun setScrollPosition(it: ScrollPosition?) {
        scrollPosition = it
    }

    /**
     * Loading is hidden after the superclass step runs.
     */
    override fun z() {
        super.z()
        x().hideLoading()
    }

    fun onError(it: Throwable) {}

}
