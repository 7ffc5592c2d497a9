/*
 * Runs the login screen and sends the typed email and password, and taps on its other buttons, to
 * a LoginPresenter. The presenter reports back through showProgress, hideProgress and the two
 * showMessage overloads. The base class reaches the two input fields through primaryInput and
 * tertiaryInput. onCreateView inflates and binds the layout before it registers the presenter.
 * That registration is the first access to the lazy presenter, so it is built while the fragment
 * is attached to an AppCompatActivity.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import ids.ViewIds
import app.presenter.LoginPresenter
import ui.screens.LoginRegisterBaseFragment
import app.mvp.viewstate.ParkedCarListView
import app.prefs.DialogHelper

class LoginFragment : LoginRegisterBaseFragment(), ParkedCarListView {

    @BindView(R.id.progressBar)
    lateinit var loginProgressBar: ProgressBar

    @BindView(R.id.edittext_email)
    lateinit var emailEditText: EditText

    @BindView(R.id.edittext_password)
    lateinit var passwordEditText: EditText

    /**
     * Built on first access from the hosting activity. The cast throws if the host is not an
     * AppCompatActivity or the fragment is detached.
     */
    val presenter: LoginPresenter by lazy { createPresenter() }

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override val tertiaryInput: EditText
        get() = passwordEditText

    override val primaryInput: EditText
        get() = emailEditText

    /**
     * Looks up ViewIds.progressBar in the activity's view tree, not in this fragment's layout, and
     * gives null while the fragment is detached.
     */
    override val progressBar: ProgressBar?
        get() {
            val parent = activity ?: return null
            return parent.findViewById(ViewIds.progressBar)
        }

    @OnClick
    fun onLoginTapped() {
        // Hands the fields' current text straight to the presenter, with no trimming or checks
        // here.
        presenter.onLoginClick(emailEditText.text, passwordEditText.text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container must not be null; the !! throws otherwise.
        val fg = inflateAndBind(inflater, container!!, R.layout.fragment_login)
        setBasePresenter(presenter)

        return fg
    }

    @OnClick
    fun onButtonUnRegisteredTapped() {
        // This button hands off to the presenter's openPasswordReset; the two taps below likewise
        // call onLoginRetry and openPreviousScreen.
        presenter.openPasswordReset()
    }

    @OnClick
    fun onLoginWithFacebookTapped() {
        presenter.onLoginRetry()
    }

    @OnClick
    fun onPasswordForgottenTapped() {
        presenter.openPreviousScreen()
    }

    /**
     * Uses the bound R.id.progressBar view in this layout, unlike the progressBar property above.
     */
    override fun showProgress() {
        loginProgressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        loginProgressBar.visibility = View.GONE
    }

    override fun showMessage(title: Int, message: Any) {
        // Always shows a non-error message; the context must be attached or the !! throws.
        DialogHelper.showMessage(context!!, title, message, false)
    }

    override fun showMessage(message: Int, title: Int, isError: Boolean) {
        DialogHelper.showMessage(context!!, message, title, isError)
    }

    fun createPresenter(): LoginPresenter {
        return LoginPresenter(activity as AppCompatActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views after the base class has torn down the view.
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
