/*
 * Shows the imprint page as a WebView screen: the base fragment loads the fixed start URL under
 * the IMPRINT title, and a screen-view analytics event is recorded on each resume.
 */
package ui.screens

import android.view.View
import app.fragments.Screen
import de.evvono.R
import de.evvono.ui.fragments.BaseWebViewFragment

/**
 * Displays the imprint information in a WebView.
 */
class ImprintFragment : BaseWebViewFragment() {

  private val viewCache = mutableMapOf<Int, View?>()

  override fun getInitialTitleResId(): Int {
    return Screen.IMPRINT.titleRes
  }

  override fun getStartUrl(): String {
    return "https://content.example/imprint.html"
  }

  /**
   * The base WebView settings stay as they are, so JavaScript is not switched on here, unlike the
   * price check and selling screens.
   */
  override fun configureWebView() {
    // no-op
  }

  override fun onResume() {
    super.onResume()
    baseWebViewPresenter.trackScreenView(R.string.analytics_screen_info)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun clearViews() {
    viewCache.clear()
  }
}
