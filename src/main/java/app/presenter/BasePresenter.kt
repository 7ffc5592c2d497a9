/*
 * Base class for the presenters below: it holds injected connectivity and analytics helpers, a
 * remembered scroll position, and helpers to read bundled params, stop a request when offline and
 * pass events to analytics. Subclasses inject their graph in init, which fills the lateinit fields
 * used by checkConnection and the track methods, so neither may run before injection. When the
 * base class returns no view state, a reflective proxy forwards each view call to every attached
 * view.
 */
package app.presenter

import analytics.GoogleAnalyticsHelper
import androidx.appcompat.app.AppCompatActivity
import app.prefs.AssetReader
import app.util.ConnectivityChecker
import app.mvp.viewstate.MvpView
import com.arellomobile.mvp.MvpPresenter
import com.google.gson.Gson
import de.evvono.R
import de.evvono.models.ScrollPosition
import de.evvono.models.assets.Params
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import javax.inject.Inject

abstract class BasePresenter<View : MvpView> : MvpPresenter<View>() {
    @Inject
    lateinit var connectivityManager: ConnectivityChecker

    @Inject
    lateinit var googleAnalyticsHelper: GoogleAnalyticsHelper

    private var scrollPosition: ScrollPosition? = null

    /** The view state, under the two names the presenters use for it. */
    protected val view: View
        get() = viewState

    protected fun view(): View = viewState

    /**
     * MoxyReflector gives each presenter its view state. A screen without one in the tree gets a
     * stand-in that forwards each call straight to the attached views, so nothing is replayed.
     */
    override fun getViewState(): View = super.getViewState() ?: viewForwarder

    @Suppress("UNCHECKED_CAST")
    private val viewForwarder: View by lazy {
        // Reads the View type argument from the direct superclass declaration: ContactPresenter
        // extends BasePresenter<ParkingSlotsView>, so this yields ParkingSlotsView. It works only
        // when the presenter extends BasePresenter directly with a concrete type argument.
        val viewClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        Proxy.newProxyInstance(viewClass.classLoader, arrayOf(viewClass)) { _, method, args ->
            attachedViews.forEach { method.invoke(it, *(args ?: emptyArray())) }
            // Every proxied call returns null, so only view methods returning Unit or a nullable
            // type can go through it.
            null
        } as View
    }

    protected fun loadParams(activity: AppCompatActivity): Params? {
        // Returns null when the reader yields null; otherwise Gson parses the whole JSON text into
        // Params.
        val paramsString = AssetReader.read(activity, "params.json")
        paramsString?.let {
            return Gson().fromJson(paramsString, Params::class.java)
        }
        return null
    }

    protected fun checkConnection(): Boolean {
        // When offline it shows the connection error on the view and returns false, so callers
        // skip their request.
        if (!connectivityManager.isConnected()) {
            viewState.showError(R.string.msg_error_connection)
            return false
        }
        return true
    }

    fun restoreScrollPosition() {
        // With no saved position the view scrolls to the top instead.
        scrollPosition?.let {
            viewState.scrollTo(it)
        } ?: viewState.scrollToTop()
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

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.hideProgress()
    }

    fun onError(it: Throwable) {}

}
