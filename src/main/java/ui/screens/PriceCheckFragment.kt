/*
 * Shows the price check site in a WebView. The base fragment loads the fixed start URL under the
 * PRICE_CHECK title, and this class turns on JavaScript and script-opened windows. Each resume
 * logs a screen view.
 */
package ui.screens

import android.annotation.SuppressLint
import android.view.View
import app.fragments.Screen
import de.evvono.R
import de.evvono.ui.fragments.BaseWebViewFragment

/**
 * Displays the price check screen in a WebView.
 */
class PriceCheckFragment : BaseWebViewFragment() {

  private val viewCache = mutableMapOf<Int, View?>()

  override fun getStartUrl(): String {
    return "https://content.example/"
  }

  override fun getInitialTitleResId(): Int {
    return Screen.PRICE_CHECK.titleRes
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun configureWebView() {
    // Both settings are skipped silently while webView is null.
    webView?.settings?.javaScriptEnabled = true
    // Lets page scripts open new windows through window.open without a user gesture.
    webView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
  }

  override fun onResume() {
    super.onResume()
    baseWebViewPresenter.trackScreenView(R.string.analytics_screen_price_check)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun clearViews() {
    viewCache.clear()
  }
}
