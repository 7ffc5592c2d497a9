/*
 * Drives the login screen. onLoginClick validates both fields, checks the connection, shows
 * progress and sends the credentials through the repository. The callback then passes a successful
 * answer to onLoginSuccess together with the sent data, or picks an error text for the view.
 * onLoginRetry uses loginWithFacebook instead. The remaining methods only reload or navigate,
 * using the activity given to the constructor.
 */
package app.presenter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import contracts.ReloadableScreen
import app.mvp.viewstate.ParkedCarListView
import app.repo.Callback
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.LoginAnswer
import de.evvono.models.LoginData

/**
 * Login presenter.
 */
class LoginPresenter(private val activity: AppCompatActivity) : LoginRegisterBasePresenter<ParkedCarListView>(activity) {

    init {
        PkwApplication.pkwGraph.injectLoginPresenter(this)
    }

    private fun login(email: String, password: String) {
        // A plain email login fills only the first two LoginData fields and leaves the other two
        // null.
        val data = LoginData(email, password, null, null)
        val callback = Callback<LoginAnswer>()
        callback.onSuccess {
            onLoginSuccess(data, it)
        }
        callback.onError {
            if (!TextUtils.isEmpty(it.message)) {
                Log.e("login failure", it.message!!)
            }
            // An error message containing "unverified" selects the unverified-account text. Any
            // other message, and an empty or null one, gets the generic login error.
            if (!TextUtils.isEmpty(it.message)) {
                if (it.message!!.contains("unverified")) {
                    view.showMessage(R.string.dia_title_error_car_deleted, R.string.login_unverified)
                } else {
                    view.showMessage(R.string.dia_title_error_car_deleted, R.string.login_error)
                }
            } else {
                view.showMessage(R.string.dia_title_error_car_deleted, R.string.login_error)
            }

            // The error path hides the progress that onLoginClick showed before calling login.
            view.hideProgress()
        }
        pkwRepository.login(data, callback) }

    fun onLoginClick(login: Editable?, password: Editable?) {
        // Indexes 0 and 1 tell validateInput which field it checks, and both checks must pass
        // before the connection is tested. A null Editable turns into the text "null" through
        // toString.
        if (validateInput(login.toString(), 0, true) &&
                validateInput(password.toString(), 1, true)) {
            if (checkConnection()) {
                view.showProgress()
                login(login.toString(), password.toString())
            } else {
                view.showError(R.string.msg_error_connection)
            }
        }
    }

    fun onLoginRetry() {
        if (checkConnection()) {
            loginWithFacebook()
        } else {
            view.showMessage(Activity.RESULT_OK, R.string.msg_error_connection, false)
        }
    }

    fun openPreviousScreen() {
        val activity1 = activity
        // Only a host that implements ReloadableScreen is reloaded; for any other activity this
        // call does nothing.
        if (activity1 is ReloadableScreen) {
            activity1.reload()
        }
    }

    fun openPasswordReset() {
        pkwFragmentManager.showRegister(activity)
    }

    companion object
}
