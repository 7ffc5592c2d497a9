/*
 * Runs registration. onSubmit validates the three inputs, disables the register button, shows
 * progress and sends a LoginData through the repository's loginRaw call. On success the raw
 * response is logged and a confirmation dialog is shown. On failure a message is picked from the
 * error text and the button is enabled again. retry uses loginWithFacebook instead, and
 * finishSignUp closes the screen with a result.
 */
package app.presenter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.mvp.viewstate.ParkedCarsEditView
import app.repo.Callback
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.LoginData
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Sign-up presenter.
 */
class SignUpPresenter(activity: AppCompatActivity) : LoginRegisterBasePresenter<ParkedCarsEditView>(activity) {

    init {
        PkwApplication.pkwGraph.injectSignUpPresenter(this)
    }

    /**
     * Sign up on the server
     */
    private fun signUp(email: String, country: String, password: String) {
        val data = LoginData(email, country, password, "")
        // The callback receives the raw Retrofit response, which is only logged on success.
        val callback = Callback<Response<ResponseBody>>()
        callback.onSuccess {
            Log.i("signup success", it.toString())
            view.hideProgress()
            view.showMessageDetails(R.string.registration_alert_title, R.string.registration_alert_msg, true)
        }
        callback.onError {
            view.hideProgress()
            if (!TextUtils.isEmpty(it.message)) {
                // An error containing "email_is_taken" selects the already-registered text. Any
                // other message, and an empty or null one, gets the generic registration error.
                if (it.message!!.contains("email_is_taken")) {
                    view.showMessage(R.string.dia_title_error_car_deleted, R.string.email_already_registered)
                } else
                    view.showMessage(R.string.dia_title_error_car_deleted, R.string.registration_error)
            } else
                    view.showMessage(R.string.dia_title_error_car_deleted, R.string.registration_error)

            // Re-enables the button that onSubmit disabled, so the form can be sent again.
            view.enableRegisterButton(true)
            view.hideProgress()
        }

        pkwRepository.loginRaw(data, callback)
    }

    fun finishSignUp() {
        view.finishActivityWithResult(true, false, "")
    }

    fun openInfoLink() {
        // The register button stays disabled while the info link fragment is opened.
        view.enableRegisterButton(false)
        view.openInfoLinkFragment()
    }

    fun onSubmit(email: Editable?, country: Editable?, password: Editable?) {
        // The third validateInput call gets, as its last argument, whether the country text equals
        // the password text. For example, "abc" and "abd" pass false. The first two calls always
        // pass true.
        if (validateInput(email.toString(), 0, true) &&
                validateInput(country.toString(), 1, true) &&
                validateInput(password.toString(), 2, TextUtils.equals(country.toString(), password.toString()))) {
            if (checkConnection()) {
                view.showProgress()
                // The button is disabled before the request goes out, and only the error path
                // enables it again.
                view.enableRegisterButton(false)
                signUp(email.toString(), country.toString(), password.toString())
            } else {
                view.showMessage(Activity.RESULT_OK, R.string.msg_error_connection)
            }
        }
    }

    fun retry() {
        if (checkConnection()) {
            // The register button is disabled while the Facebook login runs, but only when a
            // connection is present.
            view.enableRegisterButton(false)
            loginWithFacebook()
        } else {
            view.showMessage(Activity.RESULT_OK, R.string.msg_error_connection)
        }
    }
}
