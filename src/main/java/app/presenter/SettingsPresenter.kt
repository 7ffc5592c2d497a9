/*
 * Handles the settings screen's actions: it shows the stored login, clears the saved credentials
 * and the host token on logout, and opens the imprint, login and profile screens. The init block
 * has to inject before it reads prefs, because prefs comes from the injected secured preference
 * manager.
 */
package app.presenter

import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator
import app.fragments.Screen
import host.MainActivityHost
import app.mvp.viewstate.ParkingHintView
import app.prefs.DialogHelper
import app.prefs.PrefsHelper
import app.prefs.SecuredPrefManager
import de.evvono.PkwApplication
import de.evvono.ui.activities.LoginActivity
import javax.inject.Inject

class SettingsPresenter(private val activity: AppCompatActivity) : BasePresenter<ParkingHintView>() {

    /**
     * Holds the SharedPreferences that pkwSecuredPrefManager exposes, captured once in init.
     */
    private var prefs: SharedPreferences
    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    private fun restoreLogin() {
        // A missing "login" entry reaches the view as an empty string.
        val login = pkwSecuredPrefManager.prefs.getString("login", "")
        view.handleLoginState(login)
    }

    private fun clearSavedLogin() {
        // Blanks the saved credentials with empty strings instead of removing them.
        PrefsHelper.saveCredentials(prefs, "", "")
        PrefsHelper.saveCredentials(pkwSecuredPrefManager.prefs, "", "")
    }

    fun openImprint() {
        (activity as MainActivityHost).navigateTo(Screen.IMPRINT)
        pkwFragmentManager.showImprint(activity)
    }

    fun openLogin() {
        // Request code 100 identifies this login result when it comes back to the activity.
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 100)
    }

    fun logout() {
        // Credentials and the host token are cleared before the logout dialog is shown and the
        // screen is left.
        clearSavedLogin()
        (activity as MainActivityHost).token = ""
        DialogHelper.showLogoutDialog(activity)
        activity.onBackPressed()
    }

    fun openMainScreen() {
        pkwFragmentManager.showProfileDetails(activity)
    }

    fun reloadLogin() {
        restoreLogin()
    }

    init { PkwApplication.pkwGraph.injectSettingsPresenter(this)
        // This must follow the injection call, since reading the lateinit manager before it is set
        // throws.
        prefs = pkwSecuredPrefManager.prefs }
}
