/*
 * Runs the profile and settings screen, which switches between a logged-in and a logged-out
 * layout. SettingsPresenter.reloadLogin runs on every resume and on reload. The presenter answers
 * with handleLoginState, which updates the host's side menu and shows or hides the profile
 * sections and the login and logout buttons. The presenter also handles taps that open the main
 * screen, the login, the imprint or log out.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import host.MainActivityHost
import app.presenter.SettingsPresenter
import app.mvp.viewstate.ParkingHintView
import host.ScreenReloader

class ProfileFragment : BaseFragment(), ParkingHintView, ScreenReloader {

    @BindView(R.id.ll_email)
    lateinit var emailContainer: LinearLayout

    @BindView(R.id.tr_profile)
    lateinit var profileContainer: RelativeLayout

    @BindView(R.id.btn_login)
    lateinit var buttonLogin: Button

    @BindView(R.id.ll_profile_container)
    lateinit var profilePageContainer: LinearLayout

    @BindView(R.id.btn_logout)
    lateinit var buttonLogout: Button

    @BindView(R.id.tv_email_info)
    lateinit var emailTextView: TextView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Lazily built from the hosting activity on first access in onCreateView.
     */
    val presenter: SettingsPresenter by lazy { createPresenter() }

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The presenter is registered after binding, so replayed commands find the bound views.
        val view = inflateAndBind(inflater, container!!, R.layout.fragment_profile)
        setBasePresenter(presenter)
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.reloadLogin()
    }

    /**
     * Performs the same login refresh as onResume.
     */
    override fun reload() = presenter.reloadLogin()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden once the view exists; no code here shows it again.
        progressBar.visibility = View.GONE
    }

    @OnClick
    fun onProfileClick() {
        // Forwards the profile tap to the presenter's openMainScreen.
        presenter.openMainScreen();
    }


    @OnClick
    fun onLoginClick() {
        presenter.openLogin()
    }

    @OnClick
    fun onInfoClick() {
        presenter.openImprint()
    }

    @OnClick
    fun onLogoutClick() {
        presenter.logout()
    }

    override fun handleLoginState(email: String?) {
        // Only a non-empty email counts as logged in: null gives null == false, which is false; ""
        // gives true == false, which is false; "a@b" gives false == false, which is true.
        val hasMail = email?.isEmpty() == false
        // The host must implement MainActivityHost or this throws. The side menu gets
        // the email even when it is null or empty.
        val hostActivity: MainActivityHost = activity as MainActivityHost
        hostActivity.updateLoginState(email)
        // The same visibility is applied to the profile page, the email row, the logout button and
        // the profile header.
        val contentVisibility = if (hasMail) View.VISIBLE else View.GONE
        profilePageContainer.visibility = contentVisibility
        emailTextView.text = email
        emailContainer.visibility = contentVisibility
        buttonLogout.visibility = contentVisibility
        profileContainer.visibility = contentVisibility
        // The login button is the inverse, shown only when there is no email.
        buttonLogin.visibility = if (hasMail) View.GONE else View.VISIBLE
    }


    fun createPresenter(): SettingsPresenter {
        return SettingsPresenter(activity as AppCompatActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
