/*
 * Checks a new password and its confirmation, then sends both with the stored token to the
 * update-password endpoint and reports the result through dialogs and the view state.
 * changePassword is the entry point: it validates first, then checks connectivity, then disables
 * controls; only the failure callback turns them back on. Dependencies are injected in init before
 * prefs is read from the secured pref manager, so that order must stay. An auth error from the
 * server clears the saved credentials and puts the view into its unauthorized state.
 */
package app.presenter

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.prefs.DialogHelper
import app.prefs.PrefsHelper
import app.prefs.SecuredPrefManager
import app.repo.Callback
import app.repo.PkwRepository
import app.util.ConnectivityChecker
import app.util.ErrorChecker
import app.mvp.viewstate.ParkingSlotsLoader
import com.arellomobile.mvp.MvpPresenter
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.LoginData
import javax.inject.Inject

class ChangePasswordPresenter constructor(private val activity: AppCompatActivity) : MvpPresenter<ParkingSlotsLoader>() {
    @Inject
    lateinit var apiEndpoints: ApiEndpoints

    @Inject
    lateinit var connectivityManager: ConnectivityChecker

    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager

    @Inject
    lateinit var pkwRepository: PkwRepository

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator
    private val prefs: SharedPreferences;

    private fun updatePassword(password: String, passwordChecked: String) {
        // Only the password and confirmation are filled; the other two LoginData fields are empty
        // strings.
        val loginData = LoginData("", password, passwordChecked, "")
        pkwRepository.execute(
                apiEndpoints.updatePassword(pkwSecuredPrefManager.getToken(), loginData),
                Callback<okhttp3.ResponseBody>().apply {
                    // On success the dialog is dismissed, so controls are not re-enabled here.
                    onSuccess {
                        viewState.dismissDialog();
                        DialogHelper.showMessage(activity, R.string.change_password_success_title, R.string.change_password_success_msg, false)
                    }
                    onFailure {
                        if (ErrorChecker.isAuthError(it?.message)) clearStoredData()
                        if (!TextUtils.isEmpty(it?.message)) Log.e("updatePassword failure", it?.message!!)
                        viewState.enableControls(true)
                        DialogHelper.showMessage(activity, R.string.dia_title_error_car_deleted, R.string.login_error, false)
                    }
                }
        )
    }

    /**
     * Saves a blank login and password and gives the view an empty string as its authorized state.
     */
    private fun clearStoredData() {
        PrefsHelper.saveCredentials(prefs, "", "")
        viewState.setAuthorizedViewState("");
    }

    /**
     * Position 1 targets the password field and 2 the confirmation; any other position shows
     * nothing. A null message is passed on as well, and each call hands 2000L to the view.
     */
    private fun showValidationMessage(s: String?, postition: Int) {
        when (postition) {
            1 -> viewState.setErrorPasswordError(s, 2000L)
            2 -> viewState.setErrorPasswordConfirmedError(s, 2000L)
        }
    }

    private fun validatePasswords(password: String?, passwordChecked: String?): Boolean {
        val b = TextUtils.equals(password, passwordChecked)
        // The && short-circuits, so if the password fails the confirmation is neither checked nor
        // given an error. Example: "" and "abc" shows the empty-field message on the password and
        // returns false.
        return validateField(password, 1, b) && validateField(passwordChecked, 2, b)
    }

    private fun validateField(value: String?, position: Int, b: Boolean): Boolean {
        // Emptiness is checked first; then the password goes through
        // ErrorChecker.validatePassword, whose non-null result counts as an error, and the
        // confirmation is wrong only when it differs from the password.
        val msg = when {
            TextUtils.isEmpty(value) -> activity.getString(R.string.cont_error)
            position == 1 -> ErrorChecker.validatePassword(value, activity)
            position == 2 && !b -> activity.getString(R.string.wrong_password_confirmation)
            else -> null
        }
        showValidationMessage(msg, position)
        return msg == null
    }

    fun changePassword(password: String, passwordConfirmed: String) {
        if (validatePasswords(password, passwordConfirmed))
            if (connectivityManager.isConnected())
            {
                viewState.enableControls(false);
                updatePassword(password, passwordConfirmed);
            }
            else
            {
                viewState.dismissDialog();
                viewState.showMessage(activity, -1, R.string.msg_error_connection, false);
            }
    }

    init {
        PkwApplication.pkwGraph.injectChangePasswordPresenter(this)
        prefs = pkwSecuredPrefManager.prefs
    }
}
