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
import network.ResponseContent
import retrofit2.Response

/**
 * Sign-up presenter.
 */
class SignUpPresenter(activity: AppCompatActivity) : LoginRegisterBasePresenter<ParkedCarsEditView>(activity) {

    init {
        PkwApplication.initPkwGraph().inject(this)
    }

    /**
     * Sign up on the server
     */
    private fun signUp(email: String, country: String, password: String) {
        val data = LoginData(email, country, password, "")
        val callback = Callback<Response<ResponseContent>>()
        callback.onSuccess {
            Log.i("signup success", it.toString())
            view.hideProgress()
            view.showAlert(R.string.registration_alert_title, R.string.registration_alert_msg, true)
        }
        callback.onError {
            view.hideProgress()
            if (!TextUtils.isEmpty(it.message)) {
                // Only a message containing "email_is_taken" gets the dedicated text. Any other
                // message, or an empty one, shows the generic registration error.
                if (it.message!!.contains("email_is_taken")) {
                    view.showSnackbar(R.string.dia_title_error_car_deleted, R.string.email_already_registered)
                } else
                    view.showSnackbar(R.string.dia_title_error_car_deleted, R.string.registration_error)
            } else
                    view.showSnackbar(R.string.dia_title_error_car_deleted, R.string.registration_error)

            // The form is re-enabled so the user can correct the input and resubmit, since
            // onSubmit disabled it.
            view.setFormEnabled(true)
            view.hideProgress()
        }

        pkwRepository.loginRaw(data, callback)
    }

    fun showProgress() {
        view.showProgress(true, false, "")
    }

    fun hideProgress() {
        view.setFormEnabled(false)
        view.resetScreen()
    }

    /**
     * A null Editable becomes the text "null" through toString(), so it is validated as that
     * string.
     */
    fun onSubmit(email: Editable?, country: Editable?, password: Editable?) {
        // The && chain stops at the first invalid field, so later fields are not checked. The
        // third argument for the password field is whether the country and password texts are
        // equal.
        if (validateInput(email.toString(), 0, true) &&
                validateInput(country.toString(), 1, true) &&
                validateInput(password.toString(), 2, TextUtils.equals(country.toString(), password.toString()))) {
            if (checkConnection()) {
                view.showProgress()
                view.setFormEnabled(false)
                signUp(email.toString(), country.toString(), password.toString())
            } else {
                view.showSnackbar(Activity.RESULT_OK, R.string.msg_error_connection)
            }
        }
    }

    fun retry() {
        if (checkConnection()) {
            // The form stays disabled while the Facebook login runs.
            view.setFormEnabled(false)
            loginWithFacebook()
        } else {
            view.showSnackbar(Activity.RESULT_OK, R.string.msg_error_connection)
        }
    }
}
