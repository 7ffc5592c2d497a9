/*
 * Shows the car selling page in a WebView under the SELLING title, with JavaScript and
 * script-opened windows turned on. Unlike the imprint and price check screens, it logs no screen
 * view on resume.
 */
package ui.screens

import android.annotation.SuppressLint
import android.view.View
import app.fragments.Screen
import de.evvono.ui.fragments.BaseWebViewFragment

/**
 * Displays the car selling page in a WebView.
 */
class SellingFragment : BaseWebViewFragment() {

  private val viewCache = mutableMapOf<Int, View?>()

  override fun getInitialTitleResId(): Int {
    return Screen.SELLING.titleRes
  }

  override fun getStartUrl(): String {
    return "https://www.cars.example/auto-verkaufen"
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun configureWebView() {
    // Nothing is changed while webView is null.
    webView?.settings?.javaScriptEnabled = true
    webView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun clearViews() {
    viewCache.clear()
  }
}
