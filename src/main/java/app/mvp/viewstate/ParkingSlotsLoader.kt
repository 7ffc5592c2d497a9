package app.mvp.viewstate

import android.content.Context
import app.mvp.base.BaseView

/**
 * Change-password dialog contract. Extends BaseView rather than MvpView, so it has no progress,
 * error or scroll methods.
 */
interface ParkingSlotsLoader : BaseView {

    fun showMessage(context: Context, titleRes: Int, messageRes: Int, isError: Boolean)

    fun setErrorPasswordError(text: String?, delay: Long)

    fun setErrorPasswordConfirmedError(text: String?, delay: Long)

    fun enableControls(enabled: Boolean)

    fun setAuthorizedViewState(state: String)

    fun dismissDialog()
}
