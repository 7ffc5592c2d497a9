/*
 * Shows a dialog with a new-password field and a confirmation field, hands both texts to a
 * ChangePasswordPresenter when OK is pressed, and carries out the presenter's callbacks.
 * onCreateView inflates and binds the layout, then registers the lazily built presenter with the
 * base class through setBasePresenter. The presenter answers through the ParkingSlotsLoader
 * methods: field errors, enableControls for the loading state, setAuthorizedViewState to pass a
 * URI to the host activity, and showMessage. The dialog is not cancelable, so the back key and the
 * Cancel button are the ways to close it.
 */
package de.evvono.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import de.evvono.R
import host.MainActivityHost
import app.prefs.DialogHelper
import app.presenter.ChangePasswordPresenter
import ui.screens.LoginRegisterBaseFragment
import app.mvp.viewstate.ParkingSlotsLoader

/**
 * Dialog for entering a new password twice. It answers the presenter's ParkingSlotsLoader
 * callbacks with tooltips, a loading state and navigation. presenter is built by createPresenter on
 * first use and attached to this dialog in onCreateView.
 */
class ChangePasswordDialogFragment : BaseDialogFragment(), ParkingSlotsLoader {

    @BindView(R.id.edit_password) lateinit var mEdtPassword: EditText
    @BindView(R.id.edit_password_conf) lateinit var mEdtPasswordConf: EditText

    private var unbinder: Unbinder? = null
    private val views = mutableMapOf<Int, View>()

    @BindView(R.id.progress_bar) lateinit var mProgressBar: ProgressBar

    @BindView(R.id.btn_ok) lateinit var mBtnOk: Button
    @BindView(R.id.btn_cancel) lateinit var mBtnCancel: Button

    /**
     * Built on first read, which is in onCreateView. By then the fragment has an activity, which
     * createPresenter needs for its cast.
     */
    val presenter by lazy { createPresenter() }

    fun createPresenter(): ChangePasswordPresenter {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        return ChangePasswordPresenter(activity as AppCompatActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_dialog_change_password, container)
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v)
        setBasePresenter(presenter)
        // This stops both back and outside touches from cancelling. The key listener from
        // onCreateDialog handles back instead.
        isCancelable = false
        return v
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * A single flag shows the progress bar and disables every input, so the user cannot submit
     * again while a request runs.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        mProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        mEdtPassword.isEnabled = !isLoading
        mBtnOk.isEnabled = !isLoading
        mBtnCancel.isEnabled = !isLoading
        mEdtPasswordConf.isEnabled = !isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        // The layout is set in onStart because the window is showing by then. The dialog takes the
        // full width and wraps its height.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Since the dialog is not cancelable, this listener is what lets back close it.
        dialog.setOnKeyListener { d, keyCode, event ->
            return@setOnKeyListener handleBackKey(dialog, d, keyCode, event)
        }
        // requestFeature must run before any content is set, so it happens here, before the view
        // is attached.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    // Dismisses the dialog when the back key is released.
    private fun handleBackKey(dialog: Dialog, di: DialogInterface, keyCode: Int,
        event: KeyEvent?): Boolean {
        // Only the release closes the dialog, so one press cannot dismiss twice. Returning true
        // consumes the event, and the key-down falls through as false.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            true
        } else false
    }

    @OnClick(R.id.btn_cancel) fun onCancelClick() {
        dialog?.dismiss()
    }

    @OnClick(R.id.btn_ok) fun onOkClick() {
        // Raw texts are passed on. Any check that the two entries match is left to the presenter.
        presenter.changePassword(mEdtPassword.text.toString(),
            mEdtPasswordConf.text.toString())
    }

    fun clearViews() {
        views.clear()
    }

    override fun setErrorPasswordError(text: String?, delay: Long) {
        // The delay goes unchanged to LoginRegisterBaseFragment.showError.
        LoginRegisterBaseFragment.showError(mEdtPassword, text, delay)
    }

    override fun setAuthorizedViewState(uriString: String) {
        // Throws unless the host activity implements MainActivityHost.
        val activity: MainActivityHost = activity as MainActivityHost
        activity.updateLoginState(uriString)
    }

    override fun setErrorPasswordConfirmedError(text: String?, delay: Long) {
        LoginRegisterBaseFragment.showError(mEdtPasswordConf, text, delay)
    }

    override fun enableControls(enabled: Boolean) {
        // The flag is inverted: enableControls(false) gives updateLoadingState(true), which shows
        // the spinner and locks the inputs.
        updateLoadingState(!enabled)
    }

    override fun showMessage(ctx: Context, backgroundResId: Int, textResId: Int,
        autoDismiss: Boolean) {
        DialogHelper.showMessage(ctx, backgroundResId, textResId, autoDismiss)
    }
}
