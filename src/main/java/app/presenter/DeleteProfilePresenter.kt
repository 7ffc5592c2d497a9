/*
 * Deletes the signed-in profile through the API using the token from secured preferences, and
 * shows the stored login email. deleteProfile checks connectivity first, shows progress, and on
 * success clears saved credentials and closes the fragment. Injection in init fills
 * pkwSecuredPrefManager before prefs is read from it.
 */
package app.presenter

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiEndpoints
import app.fragments.FragmentNavigator
import app.prefs.PrefsHelper
import app.prefs.SecuredPrefManager
import app.repo.Callback
import app.repo.PkwRepository
import app.util.ErrorChecker
import app.mvp.viewstate.ParkingDetailView
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject

class DeleteProfilePresenter constructor(activity: AppCompatActivity) : BasePresenter<ParkingDetailView>() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var apiEndpoints: ApiEndpoints

    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager

    @Inject
    lateinit var pkwRepository: PkwRepository
    private var prefs: SharedPreferences

    fun deleteProfile() {
        if (!checkConnection()) return
        viewState.showProgress()
        pkwRepository.execute(
                apiEndpoints.deleteProfile(prefs.getString("token", "")!!),
                Callback<retrofit2.Response<okhttp3.ResponseBody>>().apply {
                    onSuccess {
                        // Credentials are blanked before closing, so the deleted account is no
                        // longer stored as signed in.
                        PrefsHelper.saveCredentials(prefs, "", "")
                        viewState.hideProgress();
                        viewState.closeFragment();
                    }
                    onFailure {
                        // An auth error also blanks credentials; every failure shows the
                        // deletion-error dialog and hides progress.
                        if (ErrorChecker.isAuthError(it?.message)) PrefsHelper.saveCredentials(prefs, "", "")
                        viewState.showDialog(R.string.dia_title_error_car_deleted, R.string.profile_deletion_error, true);
                        viewState.hideProgress();
                    }
                }
        )
    }

    fun loadLogin() {
        val login = prefs.getString("login", "")
        // The email is shown only when a non-empty login is stored.
        if (!TextUtils.isEmpty(login)) viewState.setUserEmail(login)
    }

    init {
        PkwApplication.pkwGraph.injectDeleteProfilePresenter(this)
        prefs = pkwSecuredPrefManager.prefs
    }
}
