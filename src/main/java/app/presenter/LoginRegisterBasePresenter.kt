/*
 * Presenter base for the login and register screens: it validates the form fields, runs the
 * Facebook login, and after a successful login stores the credentials and sends push settings,
 * parked cars and saved searches to the server. Control runs from loginWithFacebook through a
 * Graph "me" request to loginWithToken, then the repository's register call, then onLoginSuccess,
 * which starts the follow-up requests with the returned token. The flags isDone and isPending and
 * the stored email are shared state that the login and reset steps set and that
 * finishActivityWithResult receives. The lateinit collaborators and the view must be set before
 * any method runs.
 */
package app.presenter

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import de.evvono.R
import de.evvono.models.LoginAnswer
import de.evvono.models.LoginData
import de.evvono.models.PNRequest
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.SavedSearches
import de.evvono.ui.activities.LoginActivity
import de.evvono.ui.fragments.LoginFragment
import app.fragments.FragmentNavigator
import host.MainActivityHost
import app.mvp.viewstate.LoginRegisterView
import app.prefs.DialogHelper
import app.prefs.PrefsHelper
import app.prefs.SecuredPrefManager
import app.repo.Callback
import app.repo.PkwRepository
import app.util.ErrorChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.util.LinkedList

/**
 * Facebook login casts the activity to LoginActivity, so that method throws ClassCastException
 * when this presenter is built with any other activity.
 */
abstract class LoginRegisterBasePresenter<View : LoginRegisterView>(private val activity: AppCompatActivity) : BasePresenter<View>() {
    /**
     * These three lateinit fields must be assigned from outside before first use, or reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var pkwRepository: PkwRepository
    lateinit var pkwSecuredPrefManager: SecuredPrefManager
    lateinit var pkwFragmentManager: FragmentNavigator
    /**
     * onLoginStarted sets this flag to false and isPending to true; resetCredentials sets them the
     * other way round.
     */
    private var isDone: Boolean = false
    private var isPending: Boolean = false
    private var email: String = ""

    /**
     * TextUtils.isEmpty treats null as empty, so a missing token and an empty token both give
     * false.
     */
    private val hasStoredToken: Boolean
        get() = !TextUtils.isEmpty(pkwSecuredPrefManager.getToken())

    // fieldType: 0 = email, 1 = password, 2 = password confirmation
    private fun showFieldError(errorString: String?, fieldType: Int) {
        // Any fieldType other than 0, 1 or 2 matches no branch and shows nothing; the email field
        // gets a different value (1000L) from the two password fields (2000L).
        when (fieldType) {
            0 -> view.setErrorEmailError(errorString, 1000L)
            1 -> view.setErrorPasswordError(errorString, 2000L)
            2 -> view.setErrorPasswordConfirmedError(errorString, 2000L)
        }
    }

    /**
     * The screen is only closed when the caller asks for it and LoginFragment is on top;
     * onLoginSuccess passes false, so on that path this only records state.
     */
    private fun onLoginStarted(email: String, isBackLoginScreen: Boolean) {
        isDone = false
        isPending = true
        this.email = email
        if (isBackLoginScreen && pkwFragmentManager.getCurrentFragment(activity) is LoginFragment) {
            view.finishActivityWithResult(isDone, isPending, email)
        }
    }

    private fun sendPnRequest(token: String) {
        // The request body carries the device's push token (as the old and the new one), while the
        // call itself is authorised with the login token passed in.
        if (hasStoredToken) {
            // Both request fields get the same push token; only the second falls back to "" when
            // it is null.
            val savedRequest = PNRequest(pkwSecuredPrefManager.pushToken, pkwSecuredPrefManager.pushToken ?: "")
            val callback = Callback<ResponseBody>()
            // After a successful push-settings call the parking slots are uploaded again, in
            // addition to the direct upload in onLoginSuccess.
            callback.onSuccess { sendParkingSlots(token) }
            callback.onError { error ->
                if (ErrorChecker.isAuthError(error.message)) {
                    resetCredentials()
                }
            }
            pkwRepository.sendPushSettings(token, savedRequest, callback)
        }
    }

    private fun sendParkingSlots(token: String) {
        val parkingCollection = pkwRepository.localParkingCollection
        // With no cars stored, no request is made at all.
        if (parkingCollection.cars == null ||
                parkingCollection.cars!!.isEmpty()) {
            return
        }
        val ids = LinkedList<Long>()
        for (parkedCar in parkingCollection.cars!!) {
            // Cars with a null entry, result or id are skipped; for example, cars [id 5, result
            // null, id 9] give [5, 9].
            if (parkedCar?.result != null) {
                val carId = parkedCar.result?.id
                if (carId != null) {
                    carId.toLong()
                    ids.add(carId)
                }
            }
        }
        // If every car was skipped, an empty slot list is still sent.
        val data = ParkingShortData()
        data.parking_slots.addAll(ids)
        val callback = Callback<ParkingShortData>()
        callback.onSuccess { }
        callback.onError { error ->
            if (ErrorChecker.isAuthError(error.message)) {
                // Auth errors clear the session, and every error, auth or not, is also shown to
                // the user.
                ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
            }
            view.showError(DialogHelper.getErrorMessageId(connectivityManager,
                    error))
        }
        pkwRepository.saveParking(token, data, callback)
    }

    private fun loadSavedSearches(email: String, token: String, isBackLoginScreen: Boolean) {
        val searchCollection = pkwRepository.getSearches()
        // With no saved searches there is nothing to merge, so the screen may close right away
        // without a request.
        if (searchCollection.searches.size <= 0) {
            if (isBackLoginScreen && pkwFragmentManager.getCurrentFragment(activity) is LoginFragment) {
                // if we logged in without any elements in the saved searches - we won't merge them
                view.finishActivityWithResult(false, true, email)
            }
            return
        }
        val data = SavedSearches(searchCollection.searches)
        // We need to merge stored searches and send it to the server
        val callback = Callback<SavedSearches>()
        callback.onSuccess {
            val fragment = pkwFragmentManager.getCurrentFragment(activity)
            // When the merge succeeds and LoginFragment is still on top, a back press is
            // simulated.
            if (isBackLoginScreen && fragment is LoginFragment) {
                activity.onBackPressed()
            }
        }
        callback.onError { error ->
            if (ErrorChecker.isAuthError(error.message)) {
                resetCredentials()
                // The host is told about the logout with an empty login state, only when the
                // activity implements MainActivityHost.
                if (activity is MainActivityHost) {
                    (activity as MainActivityHost).updateLoginState("")
                }
            }
            view.showError(DialogHelper.getErrorMessageId(connectivityManager,
                    error))
        }
        pkwRepository.updateSavedSearch(token, data, callback)
        // This runs right after the request is started, not after its result, so the screen may
        // already be closed when the callback runs.
        if (isBackLoginScreen && pkwFragmentManager.getCurrentFragment(activity) is LoginFragment) {
            view.finishActivityWithResult(false, true, email)
        }
    }

    /**
     * Stores an empty email and token and marks the login as finished and no longer pending.
     */
    protected fun resetCredentials() {
        PrefsHelper.saveCredentials(pkwSecuredPrefManager.prefs, "", "")
        isDone = true
        isPending = false
    }

    fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        // The callback below is registered on LoginActivity's callbackManager, which delivers the
        // login result.
        loginManager.logInWithReadPermissions(activity, listOf("email"))
        // custom facebook callbacks for login
        LoginManager.getInstance().registerCallback((activity as LoginActivity).callbackManager,
                object :
                        FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        val facebookToken = loginResult.accessToken.token
                        Log.i("LoginPresenter", "facebook token received")
                        if (!TextUtils.isEmpty(facebookToken)) {
                            val request = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, response ->
                                // getFacebook Data of user after login
                                GlobalScope.launch(Dispatchers.Default) {
                                    Log.i("LoginPresenter", response.toString())
                                    // get the email
                                    val email = `object`?.optString("email")
                                    Log.i("email", email ?: "no email")
                                    // Without an email no login is attempted and no message is
                                    // shown.
                                    if (!email.isNullOrEmpty()) {
                                        withContext(Dispatchers.Main) {
                                            loginWithToken(email, facebookToken)
                                        }
                                    }
                                }
                            }
                            val parameters = Bundle()
                            parameters.putString("fields", "id,name,email,gender") // Parameters to be get from FB
                            request.parameters = parameters
                            request.executeAsync()
                        } else {
                            // An empty access token stops the flow here with a message instead of
                            // a Graph request.
                            view.showMessage(R.string.dia_title_error_car_deleted, R.string
                                    .facebook_token_problem)
                        }
                    }

                    override fun onCancel() {
                        Log.e("RegisterBasePresenter", "facebook login canceled")
                        // A cancel only hides the progress, with no message.
                        view.hideProgress()
                    }

                    override fun onError(error: FacebookException) {
                        Log.e("RegisterBasePresenter", "facebook login failed error")
                        // The error's own text is shown when it has one, otherwise a general
                        // Facebook message.
                        if (!TextUtils.isEmpty(error.message)) {
                            view.showMessage(R.string.dia_title_error_car_deleted, error.message!!)
                        } else {
                            view.showMessage(R.string.dia_title_error_car_deleted, R.string
                                    .facebook_general_problem)
                        }
                        view.hideProgress()
                    }
                })
    }

    /**
     * Registers through the repository with the Facebook token and the "facebook" provider and
     * empty password fields; success hands over to onLoginSuccess, and any failure shows one
     * Facebook error message.
     */
    fun loginWithToken(email: String, fbToken: String) {
        view.showProgress()
        val savedRequest = LoginData(email, "", "", fbToken, "facebook")
        val callback = Callback<LoginAnswer>()
        callback.onSuccess { loginAnswer -> onLoginSuccess(savedRequest, loginAnswer) }
        callback.onError { error ->
            if (!TextUtils.isEmpty(error.message)) {
                Log.e("LoginWithToken failure", error.message!!)
            }
            view.showMessage(R.string.dia_title_error_car_deleted, R.string.facebook_error)
            view.hideProgress()
        }
        pkwRepository.register(savedRequest, callback)
    }

    /**
     * Saves email and token first, marks the login pending, then starts the push, parking and
     * saved-search requests with the new token; they run independently of each other.
     */
    protected open fun onLoginSuccess(data: LoginData, loginAnswer: LoginAnswer) {
        PrefsHelper.saveCredentials(pkwSecuredPrefManager.prefs, data.email, loginAnswer.token)
        onLoginStarted(data.email, false)
        sendPnRequest(loginAnswer.token)
        sendParkingSlots(loginAnswer.token)
        loadSavedSearches(data.email, loginAnswer.token, true)
    }

    /**
     * type uses the same codes as showFieldError: 0 email, 1 password, 2 confirmation. Empty text
     * fails for every type; for type 2 only isPasswordEqual counts, so ("abc", 2, false) shows
     * wrong_password_confirmation and returns false.
     */
    fun validateInput(
            txt: String,
            type: Int,
            isPasswordEqual: Boolean
    ): Boolean {
        var errorString: String? = null
        if (TextUtils.isEmpty(txt)) {
            errorString = activity.getString(R.string.cont_error)
        } else {
            if (type == 0 && !Patterns.EMAIL_ADDRESS.matcher(txt).matches()) {
                errorString = activity.getString(R.string.wrong_email)
            } else if (type == 1) {
                // The validator's result is used directly as the error, so a null result means the
                // password passes.
                errorString = ErrorChecker.validatePassword(txt, activity)
            } else if (type == 2 && !isPasswordEqual) {
                errorString = activity.getString(R.string.wrong_password_confirmation)
            }
        }
        // This is called even when errorString is null, so the view always receives the result for
        // that field.
        showFieldError(errorString, type)
        return errorString == null
    }

    companion object

}
