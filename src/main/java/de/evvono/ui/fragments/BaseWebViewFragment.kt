/*
 * Shows web pages in a WebView that stays hidden until a page starts loading, swaps to an error
 * label with a refresh button when loading fails, and mirrors the current section in the action
 * bar title. The UrlInterceptClient set in onViewCreated calls back into this fragment's
 * WebViewListener methods, which update visibility, the title and the presenter. Links that leave
 * the page go out as view intents, or to the presenter's search and car details screens. The flags
 * wasPaused and hasError together decide whether a page start shows the view, and saved WebView
 * state lets a recreated view resume instead of reloading the start URL.
 */
package de.evvono.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import host.ActionBarListener
import listener.WebViewListener
import app.presenter.SearchPresenter
import app.prefs.SearchMapper
import app.prefs.UrlInterceptClient

abstract class BaseWebViewFragment : BaseFragment(),
        WebViewListener {

    /**
     * Set on the first start callback, or on a start while in error; once set, a later start
     * without error shows the view at once. Only the refresh button resets it.
     */
    private var wasPaused: Boolean = false
    /**
     * Set by onLoadError and cleared only by the refresh button; while it is set, page starts
     * leave the error views shown.
     */
    private var hasError: Boolean = false

    /**
     * String resource of the title, taken from the subclass in onViewCreated and switched to the
     * autokatalog title by URL or section selection.
     */
    private var titleResId = -1

    /**
     * Filled in onPause and kept in the fragment instance, so a view recreated later restores its
     * page and history instead of loading the start URL.
     */
    private var webViewState: Bundle? = null

    /**
     * Created once on first access, so the same presenter serves every view of this fragment
     * instance.
     */
    val baseWebViewPresenter: SearchPresenter by lazy { createPresenter() }

    /** [WebView] instance used to load and
     *  display search web pages and autoktalog */
    @BindView(R.id.web_view)
    @JvmField
    var webView: WebView? = null

    /** [TextView] to show network error messages */
    @BindView(R.id.label_unavailable)
    @JvmField
    var unavailableText: TextView? = null

    /** [TextView] button to refresh web view */
    @BindView(R.id.button_refresh)
    @JvmField
    var buttonRefresh: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is handed over here, before BaseFragment reads it in onResume and
        // onDestroyView. A null container throws here.
        setBasePresenter(baseWebViewPresenter)
        return inflateAndBind(inflater, container!!, R.layout.fragment_base_web_view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(baseWebViewPresenter) {
            // The presenter view is cleared and the WebView kept invisible until onPageStarted or
            // showWebView reveals it.
            clearView()
            webView?.run {
                visibility = View.INVISIBLE
                settings.run {
                    // Cached resources are used even when stale; the network is used only when
                    // nothing is cached.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
                // The client gets this fragment as its listener and drives the callbacks below.
                webViewClient = UrlInterceptClient(this@BaseWebViewFragment)
            }
            // Runs after the defaults above, so subclass settings can override them.
            configureWebView()
        }

        // override in subclass
        titleResId = getInitialTitleResId()

        val state = webViewState
        if (state != null) {
            webView?.restoreState(state)
        } else {
            webView?.run {
                // A first load starts with an empty cache and history; a null start URL throws at
                // the !! below.
                clearCache(true)
                clearHistory()
                loadUrl(getStartUrl()!!)
            }
        }
    }

    override fun onDestroyView() {
        webView?.stopLoading()
        super.onDestroyView()
    }

    override fun onWebViewStart() {
        // Example: a first start with wasPaused false only sets the flag; the next start without
        // an error resets the presenter view and shows the WebView.
        if (wasPaused && !hasError) {
            baseWebViewPresenter.resetView()
            showWebView()
        } else {
            wasPaused = true
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.stopLoading()
        // A fresh bundle is made on every pause, so only the newest state is kept.
        webViewState = Bundle()
        webView?.saveState(webViewState!!)
        val progressBar = activity?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.GONE
        with (baseWebViewPresenter) {
            resetView()
        }
    }

    fun showWebView() {
        unavailableText?.visibility = View.GONE
        buttonRefresh?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
    }

    override fun openCarDetails(carId: Long) {
        baseWebViewPresenter.pkwFragmentManager.showCarDetails(activity as AppCompatActivity, carId, false)
    }

    override fun onPageStarted() {
        injectNoBannerStyle()
        // While in error only wasPaused is set, so the error label stays. Otherwise the WebView
        // becomes visible, and when wasPaused is set the error views are hidden as well.
        when {
            wasPaused && !hasError -> {
                showWebView()
            }
            hasError -> {
                wasPaused = true
            }
            else -> {
                webView?.visibility = View.VISIBLE
            }
        }
        with (baseWebViewPresenter) {
            resetView()
        }
        val url = webView?.url ?: ""
        // An autokatalog URL replaces the current title before it is shown.
        if (SearchMapper.isAutokatalogUrl(url)) {
            titleResId = R.string.title_section_autokatalog
        }
        // getString needs an attached fragment, so the title is set only while the fragment is
        // added.
        if (isAdded) {
            val title = getString(titleResId)
            setActionBarTitle(title)
        }
    }

    override fun onPageFinished() {
        // can be implemented in subclass
    }

    override fun onSearchClick() {
        val presenter = baseWebViewPresenter
        presenter.openSearch(activity as AppCompatActivity)
    }

    override fun onSearchUrl(url: String) {
        val uri = Uri.parse(url).buildUpon().build()
        baseWebViewPresenter.openSearchFromUri(activity as AppCompatActivity, uri)
    }

    override fun onLoadError() {
        // The flag stays set until refresh, so later page starts keep the error views on screen.
        hasError = true
        webView?.visibility = View.INVISIBLE
        unavailableText?.visibility = View.VISIBLE
        buttonRefresh?.visibility = View.VISIBLE
        baseWebViewPresenter.resetView()
    }

    override fun onAutokatalogSelected() {
        showSectionTitle(R.string.title_section_autokatalog)
    }

    fun showSectionTitle(@StringRes titleResId: Int) {
        // Clearing the presenter view and hiding the WebView leaves the section empty until a page
        // start shows it again.
        baseWebViewPresenter.clearView()
        webView?.visibility = View.INVISIBLE
        this.titleResId = titleResId
        val title = getString(titleResId)
        setActionBarTitle(title)
    }

    fun isAutokatalogSection(): Boolean {
        // Any path that stores the autokatalog title, whether by URL or by selection, makes this
        // true.
        return titleResId == R.string.title_section_autokatalog
    }

    override fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun openAutokredit() {
        val koopId = "koops_autokredit_18"
        val utmSource = "carportal"
        val utmMedium = "koop"
        val utmContent = "app_android"
        val utmCampaign = "15AA"
        val kfzType = 0

        val urlPattern = "https://www.loan-partner.example/de/landing/15aa-partner-split.html?koop_id=%s&utm_source=%s&utm_medium=%s&utm_content=%s&utm_campaign=%s&LoanAmount=%s"
        // Each value fills one %s in order; the integer 0 becomes the text "0" for LoanAmount.
        val url = String.format(
                urlPattern,
                koopId,
                utmSource,
                utmMedium,
                utmContent,
                utmCampaign,
                kfzType
        )

        val intentAction = Intent.ACTION_VIEW
        val uri = Uri.parse(url)
        val intent = Intent(intentAction, uri)
        // The link opens in whichever app handles view intents for it, outside this WebView.
        startActivity(intent)
    }

    private fun setActionBarTitle(title: CharSequence) {
        // The title is only shown when the host implements ActionBarListener.
        if (activity is ActionBarListener) {
            (activity as ActionBarListener).setTitle(title)
        }
    }

    /**
     * Uses the activity's progress bar instead of the listener; hideProgress and onPause hide it
     * again.
     */
    override fun showProgress() {
        val progressBar = activity?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        val progressBar = activity?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.GONE
    }

    fun canNavigateBack(): Boolean {
        // isNavigationLocked is final and returns false, so back navigation is offered only in the
        // autokatalog section and only when the WebView has history.
        return (isNavigationLocked() || isAutokatalogSection()) && (webView?.canGoBack() ?: false)
    }

    fun goBack() {
        webView?.goBack()
    }

    fun isNavigationLocked() = false

    abstract fun configureWebView()

    abstract fun getInitialTitleResId(): Int

    abstract fun getStartUrl(): String?

    fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    @OnClick(R.id.button_refresh)
    fun onRefreshClick() {
        // Both flags are cleared, so the reload is treated like a first load: its first
        // onWebViewStart only sets wasPaused again.
        wasPaused = false
        hasError = false
        unavailableText?.visibility = View.GONE
        buttonRefresh?.visibility = View.GONE
        baseWebViewPresenter.clearView()
        webView?.reload()
    }

    private fun injectNoBannerStyle() {
        try {
            // With no activity, the asset manager and stream stay null and the !! below throws,
            // which the catch handles.
            val assetManager = if (null != activity) activity!!.assets else null
            val filename = "no_banner_style.css"
            val inputStream = if (null != activity && null
                    != assetManager ) assetManager!!.open(filename) else null
            // The buffer is sized from available() and filled with a single read.
            val buffer = ByteArray(inputStream!!.available())
            inputStream.read(buffer)
            inputStream.close()
            // NO_WRAP keeps the Base64 text on one line, so it fits inside the single-quoted
            // script string; atob decodes it in the page before the style element is appended to
            // head.
            val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
            val uri = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()"
            // loads the css as a base64 encoded and injects it into the web page
            webView?.loadUrl(uri)
        } catch (e : Exception) {
            // Any failure only prints a trace, and the page goes on without the injected style.
            e.printStackTrace()
        }
    }
}
