/*
 * Shows a web page inside a dialog and asks the user to accept or decline it. The fragment reports
 * the choice to a listener that the host sets through setListener. ButterKnife binds the WebView
 * and the yes/no button container in onCreateView, and they are unbound in onDestroyView. The
 * WebViewClient connects page loading to the UI: a page start shows the progress bar, and a
 * finished page hides the page footer, removes the progress bar and reveals the buttons. Links
 * with an http or https scheme open in an external activity. Releasing the back key dismisses the
 * dialog.
 */
package de.evvono.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import androidx.fragment.app.DialogFragment
import de.evvono.R
import de.evvono.ui.fragments.RegisterFragment

class RegisterInfoFragment : DialogFragment() {
    
    private lateinit var parentView: View
    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView dereferences it with !!, so it relies
     * on onCreateView having run.
     */
    private var unbinder: Unbinder? = null
    
    /**
     * When no listener was set, both buttons only dismiss the dialog without reporting anything.
     */
    private var listener: RegisterFragment.RegisterInfoListener? = null
    
    @BindView(R.id.fragment_license_info_webview)
    lateinit var contentWebView: WebView
    
    @SuppressWarnings("Unused")
    @BindView(R.id.include_yesno)
    lateinit var yesNoButtonsContainer: LinearLayout
    
    /**
     * Maps a view id to a view found by findCachedView; onDestroyView clears it so views from a
     * destroyed hierarchy are never returned.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    
    /**
     * Only the release (ACTION_UP) of the back key dismisses the dialog and consumes the event.
     * Every other key event, including the back key press-down, returns false and goes on to the
     * dialog's default handling.
     */
    private fun onBackKeyPressed(dialog: Dialog, di: DialogInterface, i: Int, event: KeyEvent?) = when {
        i == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP -> {
            dialog.dismiss()
            true
        }
        else -> false
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(R.layout.fragment_license_info, container)
        
        // Binding has to happen here, before onViewCreated reads contentWebView and
        // yesNoButtonsContainer.
        unbinder = ButterKnife.bind(this, parentView)
        
        return parentView
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
        clearViewCache()
    }
    
    override fun onStart() {
        super.onStart()
        
        val window = dialog?.window
        // Set in onStart, when the dialog window exists, so the dialog fills the width and its
        // height follows the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // configure the web view and load the privacy page
        contentWebView.settings.javaScriptEnabled = true
        contentWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished page, including pages reached through links, and hides
                // the first element with class 'footer'.
                view?.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('footer')[0].style.display='none'; " +
                        "})()")
    
                // If the progress bar cannot be found, the method returns early and the yes/no
                // buttons stay hidden.
                val progressBar = findCachedView(R.id.progressBar) as ProgressBar? ?: return
                progressBar.visibility = View.GONE
                // This is the only place the buttons are made visible, so the user can answer only
                // after a page has finished loading.
                yesNoButtonsContainer.visibility = View.VISIBLE
            }
    
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                (findCachedView(R.id.progressBar) as ProgressBar).visibility = View.VISIBLE
            }
    
            // Returning true stops the WebView from loading the request. An http or https URL is
            // handed to an ACTION_VIEW intent while the current page stays shown; a null request,
            // a null URL or any other scheme returns false, so the WebView loads it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return when (request) {
                    null -> false
                    else -> when (val urlString = request.url?.toString()) {
                        null -> false
                        else -> {
                            when {
                                urlString.startsWith("http://") || urlString.startsWith("https://") -> {
                                    activity?.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                                    true
                                }
                                else -> false
                            }
                        }
                    }
                }
            }
        }
        // Starts the load; the onPageStarted and onPageFinished callbacks above then drive the
        // progress bar and the buttons.
        contentWebView.loadUrl("https://www.portal.example/datenschutz/")
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { di, i, event ->
            return@setOnKeyListener onBackKeyPressed(dialog, di, i, event)
        }
    
        val window = dialog.window!!
        // requestFeature must be called before the dialog's content view is set, which is why it
        // happens here, before the dialog is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        
        return dialog
    }
    
    @SuppressWarnings("Unused")
    @OnClick(R.id.include_yesno_cancel_btn)
    fun onCancelClick() {
        // The listener is notified before the dialog is dismissed; onOkClick keeps the same order.
        listener?.onDeclined()
        dialog?.dismiss()
    }
    
    @SuppressWarnings("Unused")
    @OnClick(R.id.include_yesno_ok_btn)
    fun onOkClick() {
        listener?.onAccepted()
        dialog?.dismiss()
    }
    
    /**
     * The listener is held in a plain field and is not put into the fragment arguments.
     */
    fun setListener(listener: RegisterFragment.RegisterInfoListener) {
        this.listener = listener
    }
    
    private fun clearViewCache() {
        viewCache.clear()
    }
    
    /**
     * Returns a cached view if there is one; otherwise it searches the fragment's current view. A
     * null result, whether because the view is gone or the id is absent, is not cached, so later
     * calls try again.
     */
    private fun findCachedView(id: Int): View? {
        viewCache[id]?.let {
            return it
        }
        
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }
    
}
