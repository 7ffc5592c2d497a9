/*
 * Intercepts URLs a WebView is about to load and routes them to WebViewListener callbacks.
 * handleUrl classifies www URLs with SearchMapper and the last path segment, and sends all other
 * URLs out as external links. Returning true stops the WebView from loading the URL, and false
 * lets it load. Page start, finish and load errors are forwarded to the same listener.
 */
package app.prefs

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import listener.WebViewListener

class UrlInterceptClient(
    private val listener: WebViewListener) : WebViewClient() {

    /**
     * Returns the last path segment of an url
     * @param url Url to split
     * @return Last segment, or null if there is none
     */
    private fun lastPathSegment(url:String) : String? {
        val parts:List<String> = Regex("/").split(url)
        //The last element of an url ending with a slash is an empty string
        if(parts.isNotEmpty())
        {
            if (parts[parts.size-1]=="") {
                return parts[parts.size-2]
            }
            else {
                return parts[parts.size-1]
            }
        }
        return null
    }

    /**
     * Returns false, letting the WebView load the page, for the Ratgeber, Autokatalog and
     * AutoVerkaufen pages and for a null URL. Returns true wherever a listener call handles the
     * URL instead.
     */
    private fun handleUrl(url:String?): Boolean {
        if(url != null) {
            if(SearchMapper.isWwwUrl(url)) {
                if(SearchMapper.isRatgeberUrl(url)) {
                    listener.onWebViewStart()
                    return false
                }
                if(SearchMapper.isAutokatalogUrl(url)) {
                    listener.onAutokatalogSelected()
                    return false
                }
                if(SearchMapper.isAutokreditUrl(url)) {
                    listener.openAutokredit()
                    return true
                }
                else if(SearchMapper.isAutoVerkaufenUrl(url)) {
                    return false
                }
                // A numeric segment such as "12345" becomes a car ID. A non-numeric segment throws
                // NumberFormatException, which is logged, leaves i null and falls through to the
                // later checks.
                val s=lastPathSegment(url)
                var i : Long? = null

                try { i = s?.toLong() } catch (e:Exception) {
                    Log.e(UrlInterceptClient::class.java.simpleName,e.toString(),e)
                }
                if(i != null)
                {
                    //Numeric last segment
                    listener.openCarDetails(i)
                }
                else if(s!=null && s.contains("?") && s.contains("=")) {
                    //Last segment carries query parameters
                    listener.onSearchUrl(url)
                }
                else if(SearchMapper.isAutosUrl(url)) {
                    // Rebuilds a search URL on the fixed host from the last path segment under
                    // /autos/.
                    listener.onSearchUrl("http://www.autoportal.example" + UrlBuilder.buildUrl("/autos/"+s))
                }
                else if(SearchMapper.isSucheUrl(url) || (s!=null && s == "www.autoportal.example")) {
                    //Open the home page for search urls or the bare host
                    listener.onSearchClick()
                }
                else {
                    listener.openExternalUrl(url)
                }
                return true
            }
            else {
                listener.openExternalUrl(url)
                return true
            }
        }
        return false
    }

    override fun shouldOverrideUrlLoading(view : WebView?, request: WebResourceRequest?): Boolean {
        // On API 21 and above this overload carries all URL handling.
        return handleUrl(request?.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url : String?): Boolean {
        // Only versions below Lollipop handle URLs here. Newer versions already route through the
        // request overload, so handling here too would run handleUrl twice for one navigation.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return handleUrl(url)
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon : Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted()
    }

    override fun onPageFinished( view : WebView?, url : String?) : Unit {
        super.onPageFinished(view, url)
        listener.onPageFinished()
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error : WebResourceError?) {
        // The listener is notified before the default handling runs.
        listener.onLoadError()
        super.onReceivedError(view, request, error)
    }

}
