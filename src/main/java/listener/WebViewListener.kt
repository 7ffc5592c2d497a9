package listener

/**
 * Events of a web page screen, reported by [app.prefs.UrlInterceptClient]: page loading, errors and
 * the links it takes over from the WebView.
 */
interface WebViewListener {

    /** A guide page link; the WebView still loads it. */
    fun onWebViewStart()

    /** A link whose last path segment is a number (car id). */
    fun openCarDetails(carId: Long)

    fun onPageStarted()

    fun onPageFinished()

    /** A search link or the bare host: opens the search. */
    fun onSearchClick()

    /** A link carrying search parameters. */
    fun onSearchUrl(url: String)

    fun onLoadError()

    /** An autokatalog link; the WebView still loads it. */
    fun onAutokatalogSelected()

    fun openExternalUrl(url: String)

    fun openAutokredit()
}
