/*
 * Hosts the login, registration and password-forgotten screens, switching between them through the
 * injected FragmentNavigator and restyling the two-button toggle to match. The fragments drive the
 * activity through the HostActivity and ReloadableScreen methods, which show or hide the button
 * bar, the login reminder and the progress bar and report errors in a snackbar. onCreate sets the
 * layout and injects, then creates the Facebook callback manager, and binds views before the first
 * fragment is shown. Activity results are forwarded to that callback manager, so the share
 * dialog's ShareCallback hears the outcome.
 */
package de.evvono.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.fragments.FragmentNavigator
import ids.ViewIds
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import com.google.android.material.snackbar.Snackbar
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.ui.fragments.LoginFragment
import de.evvono.ui.fragments.PasswordForgottenFragment
import de.evvono.ui.fragments.RegisterFragment
import contracts.HostActivity
import contracts.ReloadableScreen
import ui.screens.LoginRegisterBaseFragment
import javax.inject.Inject

class LoginActivity : AppCompatActivity(), HostActivity, ReloadableScreen {

    @BindView(R.id.login_button)
    lateinit var loginButton: Button

    @BindView(R.id.register_button)
    lateinit var registerButton: Button

    @BindView(R.id.buttons_container)
    lateinit var buttonsContainer: LinearLayout

    @BindView(R.id.login_scroll_view)
    lateinit var scrollContainer: ScrollView

    @BindView(R.id.login_reminder__container)
    lateinit var loginReminder: LinearLayout

    /**
     * Assigned in initFacebookSdk from onCreate; onActivityResult reads it, so it must be set
     * before any result arrives.
     */
    lateinit var callbackManager: CallbackManager

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    private lateinit var shareDialog: ShareDialog;

    /**
     * The active button takes the accent colour and the enabled background; the other button gets
     * a left or right disabled drawable that matches its side of the toggle.
     */
    private fun setEnabledButtonStyle(button: Button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        button.background = ContextCompat.getDrawable(this, R.drawable.button_enabled)
    }

    private fun initFacebookSdk() {
        AppEventsLogger.activateApp(application)
        callbackManager = CallbackManager.Factory.create()

        shareDialog = ShareDialog(this)
        shareDialog.registerCallback(callbackManager, ShareCallback())
    }

    private fun setDisabledButtonStyle(button: Button, buttonDrawableId: Int) {
        button.setTextColor(ContextCompat.getColor(this, R.color.nd_text_default))
        button.background = ContextCompat.getDrawable(this, buttonDrawableId)
    }

    override fun setLoginReminderVisible(visible: Boolean) {
        loginReminder.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setButtonsVisible(visible: Boolean) {
        buttonsContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showProgress() {
        // Throws if the current layout has no view with that id.
        val progress = findViewById<ProgressBar>(ViewIds.progress)!!
        progress.visibility = View.VISIBLE
    }

    /**
     * Hides the toggle and the reminder, then swaps in the password-forgotten screen.
     */
    override fun resetScreen() {
        setButtonsVisible(false)
        setLoginReminderVisible(false)
        pkwFragmentManager.showPasswordForgotten(this)
    }

    override fun hideProgress() {
        val progress = findViewById<ProgressBar>(ViewIds.progress)!!
        progress.visibility = View.GONE
    }

    // "Password forgotten" on the login screen asks for this.
    override fun reload() = resetScreen()

    /**
     * Both ReloadableScreen flags only change visibility: the reload flag controls the button bar
     * and the refresh flag controls the login reminder.
     */
    override fun setShouldReload(shouldReload: Boolean) = setButtonsVisible(shouldReload)

    override fun setShouldRefresh(shouldRefresh: Boolean) = setLoginReminderVisible(shouldRefresh)

    // The login screens have no collapsing app bar to restore.
    override fun notifyResume() {}

    override fun showMessage(msg: Any) {}

    override fun showError(error: Any) {
        // Errors use the error text colour on the dark primary background and may wrap to four
        // lines.
        showSnackbar(error, R.color.colorPrimaryDark, R.color.colorError, 4)
    }

    private fun showSnackbar(messages: Any, backgroundColorResId: Int, textColorResId: Int,
                             maxLines: Int): Snackbar {
        // Accepts a string resource id or a String; an Int is resolved first, and any other type
        // fails the cast below with a ClassCastException.
        var messages = messages
        if (messages is Int) {
            messages = getString(messages)
        }

        val snackbar = Snackbar
                .make(findViewById<FrameLayout>(ViewIds.contentPlace)!!, messages as String, Snackbar.LENGTH_LONG)

        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId))

        val snackText = snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!
        snackText.setTextColor(ContextCompat.getColor(this, textColorResId))
        snackText.maxLines = maxLines
        snackbar.show()

        return snackbar
    }


    @OnClick
    fun onActionBarBackPressed() {
        // Routes through onBackPressed so the same per-fragment handling applies.
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Needed so the Facebook share dialog's result reaches ShareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val fragment = pkwFragmentManager.getCurrentFragment(this)
        // The first matching branch wins: a LoginRegisterBaseFragment closes the activity, the
        // password-forgotten screen returns to login, and anything else gets the default back
        // handling.
        when (fragment) {
            is LoginRegisterBaseFragment -> fragment.finishActivity()
            is PasswordForgottenFragment -> fragment.openLogin()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        PkwApplication.pkwGraph.injectLoginActivity(this)

        initFacebookSdk()

        ButterKnife.bind(this)
        pkwFragmentManager.showLogin(this)
    }

    @OnClick(R.id.login_button)
    fun onLoginButtonTapped() {
        val fragment = pkwFragmentManager.getCurrentFragment(this)
        // Acts only while the register screen is showing, so a tap on the login or
        // password-forgotten screen changes nothing.
        if (fragment is RegisterFragment) {
            setEnabledButtonStyle(loginButton)
            setDisabledButtonStyle(registerButton, R.drawable.button_disabled_right)

            pkwFragmentManager.showLogin(this)
        }
    }

    @OnClick(R.id.register_button)
    fun onRegisterButtonTapped() {
        val fragment = pkwFragmentManager.getCurrentFragment(this)
        // Mirrors the login tap: it only switches from the login screen to register.
        if (fragment is LoginFragment) {
            setEnabledButtonStyle(registerButton)
            setDisabledButtonStyle(loginButton, R.drawable.button_disabled_left)

            pkwFragmentManager.showRegister(this)
        }
    }

    /**
     * Logs only which outcome occurred; the error and result contents are not used.
     */
    class ShareCallback internal constructor() : FacebookCallback<Sharer.Result> {

        override fun onCancel() {
            Log.i("shareDialog", "onCancel")
        }

        override fun onError(error: FacebookException) {
            Log.i("shareDialog", "onError")
        }

        override fun onSuccess(result: Sharer.Result) {
            Log.i("shareDialog", "onSuccess")
        }
    }

}
