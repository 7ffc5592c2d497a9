/*
 * Asks the server to send a password-reset mail for an entered address and, on success, offers a
 * way back to login. restorePassword checks connectivity, then shows progress and disables the
 * restore button until either callback brings both back. openLogin marks the hosting activity for
 * reload and refresh when it implements ReloadableScreen, then shows the login screen.
 */
package app.presenter

import android.text.Editable
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.prefs.DialogHelper
import app.repo.Callback
import app.repo.PkwRepository
import contracts.ReloadableScreen
import app.mvp.viewstate.ParkingRefreshView
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject

class RestorePasswordPresenter constructor(private val activity: AppCompatActivity) : BasePresenter<ParkingRefreshView>() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var apiEndpoints: ApiEndpoints

    @Inject
    lateinit var pkwRepository: PkwRepository

    fun openLogin() {
        (activity as? ReloadableScreen)?.setShouldReload(true)
        (activity as? ReloadableScreen)?.setShouldRefresh(true)
        // With an activity that does not implement ReloadableScreen, the as? casts skip both flags
        // and only the login screen is shown.
        pkwFragmentManager.showLogin(activity)
    }

    fun restorePassword(mailAddress: Editable?) {
        if (checkConnection()) {
            viewState.showProgress()
            viewState.enableRestoreButton(false);
            pkwRepository.executeRaw(apiEndpoints.restorePassword(mailAddress.toString()),
                    Callback<retrofit2.Response<okhttp3.ResponseBody>>().apply {
                        onSuccess {
                            viewState.hideProgress();
                            viewState.enableRestoreButton(true);
                            // The dialog listener calls openLogin, so a successful request leads
                            // back to login.
                            DialogHelper.showMessageWithListener(activity, R.string.change_password_success_title, R.string.password_restore_success_message, true
                            ) { openLogin() };
                        }
                        onFailure {
                            viewState.hideProgress();
                            viewState.enableRestoreButton(true);
                            // An error shows only when the throwable carries a non-empty message;
                            // otherwise the failure ends with just the button re-enabled.
                            if (!TextUtils.isEmpty(it?.message)) {
                                viewState.showError(R.string.msg_error_api);
                                Log.e("restore password failed", it?.message!!)
                            }
                        }
                    }
            )
        }
    }

    init {
        PkwApplication.pkwGraph.injectRestorePasswordPresenter(this)
    }
}
