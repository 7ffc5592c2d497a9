/*
 * Runs the password-reset screen: the typed email is sent to a RestorePasswordPresenter when the
 * restore button is tapped. The presenter enables or disables that button through
 * enableRestoreButton. The email field is found by id through a small cache instead of being
 * bound. The cache is emptied in onDestroyView so no view from a destroyed layout is reused.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import ids.ViewIds
import app.presenter.RestorePasswordPresenter
import app.mvp.viewstate.ParkingRefreshView

class PasswordForgottenFragment : BaseFragment(), ParkingRefreshView {

    @BindView(R.id.button_restore_password)
    lateinit var restorePasswordButton: Button

    val presenter: RestorePasswordPresenter by lazy { createPresenter() }

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The presenter is registered after binding, so replayed commands find the bound views.
        val view = inflateAndBind(inflater, container!!, R.layout.fragment_password_forgotten)
        setBasePresenter(presenter)
        return view
    }

    fun openLogin() {
        // Back on this screen returns to the login screen.
        presenter.openLogin()
    }

    @OnClick
    fun onRestorePasswordTapped() {
        // The field must be in the current layout; a null lookup fails the EditText cast.
        val input = findCachedViewById(ViewIds.emailInput) as EditText
        presenter.restorePassword(input.text)
    }

    override fun enableRestoreButton(enabled: Boolean) {
        // The presenter decides when the button is tappable.
        restorePasswordButton.isEnabled = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * The first call for an id searches the root view and stores the hit; later calls return the
     * stored view. A miss, or no root view, returns null and caches nothing.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    fun createPresenter(): RestorePasswordPresenter {
        return RestorePasswordPresenter(activity as AppCompatActivity)
    }

}
