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
import de.evvono.interfaces.navigation.SideMenuNavigationInterface
import app.prefs.DialogHelper
import app.presenter.ChangePasswordPresenter
import tooltips.TooltipHelper
import app.mvp.viewstate.ParkingSlotsLoader

/**
 * Dialog for entering a new password twice. It answers the presenter's ParkingSlotsLoader
 * callbacks with tooltips, a loading state and navigation. presenter must be assigned before OK is
 * tapped, because createPresenter only builds one and does not store it.
 */
class ChangePasswordDialogFragment : BaseDialogFragment(), ParkingSlotsLoader {

    @BindView(R.id.edit_password) lateinit var mEdtPassword: EditText
    @BindView(R.id.edit_password_conf) lateinit var mEdtPasswordConf: EditText

    private var unbinder: Unbinder? = null
    private val views = mutableMapOf<Int, View>()

    @BindView(R.id.progress_bar) lateinit var mProgressBar: ProgressBar

    @BindView(R.id.btn_ok) lateinit var mBtnOk: Button
    @BindView(R.id.btn_cancel) lateinit var mBtnCancel: Button

    lateinit var presenter: ChangePasswordPresenter

    fun createPresenter(): ChangePasswordPresenter {
        // Throws if the fragment is detached or the host is not an AppCompatActivity.
        return ChangePasswordPresenter(activity as AppCompatActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_dialog_change_password, container)
        unbinder = ButterKnife.bind(this, v)
        // Back and outside touches do not cancel the dialog. The key listener set in
        // onCreateDialog dismisses it on back instead, so cancel callbacks never run.
        isCancelable = false
        return v
    }

    override fun closeDialog() {
        dialog?.dismiss()
    }

    private fun updateLoadingState(isLoading: Boolean) {
        mProgressBar.visibility = if (isLoading) View.GONE else View.VISIBLE
        mEdtPassword.isEnabled = isLoading
        mBtnOk.isEnabled = isLoading
        mBtnCancel.isEnabled = isLoading
        mEdtPasswordConf.isEnabled = isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unbinder is set in onCreateView, so it is non-null here.
        unbinder!!.unbind()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the window is shown by then. The dialog fills the width and
        // wraps its height.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { d, keyCode, event ->
            return@setOnKeyListener handleBackKey(dialog, d, keyCode, event)
        }
        // Must run before the dialog's content is set, or requestFeature throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    // Dismisses the dialog when the back key is released.
    private fun handleBackKey(dialog: Dialog, di: DialogInterface, keyCode: Int,
        event: KeyEvent?): Boolean {
        // ACTION_DOWN returns false and goes to default handling, which does nothing while
        // isCancelable is false.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            true
        } else false
    }

    @OnClick(R.id.btn_cancel) fun onCancelClick() {
        dialog?.dismiss()
    }

    @OnClick(R.id.btn_ok) fun onOkClick() {
        presenter.changePassword(mEdtPassword.text.toString(),
            mEdtPasswordConf.text.toString())
    }

    fun clearViews() {
        views.clear()
    }

    override fun showPasswordTooltip(text: String?, delay: Long) {
        TooltipHelper.showTooltip(mEdtPassword, text, delay)
    }

    override fun navigateToEmail(uriString: String) {
        // Throws unless the host activity implements SideMenuNavigationInterface.
        val activity: SideMenuNavigationInterface = activity as SideMenuNavigationInterface
        activity.openEmailScreen(uriString)
    }

    override fun showConfirmTooltip(text: String?, delay: Long) {
        TooltipHelper.showTooltip(mEdtPasswordConf, text, delay)
    }

    override fun setLoading(isLoading: Boolean) {
        updateLoadingState(isLoading)
    }

    override fun showProgress(ctx: Context, backgroundResId: Int, textResId: Int,
        autoDismiss: Boolean) {
        DialogHelper.factory.showMessage(ctx, backgroundResId, textResId, autoDismiss)
    }
}
