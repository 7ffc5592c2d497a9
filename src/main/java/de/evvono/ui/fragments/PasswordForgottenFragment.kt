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

    @BindView
    lateinit var restorePasswordButton: Button

    lateinit var presenter: RestorePasswordPresenter

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Here the presenter is registered before inflation. It must already be assigned, since
        // presenter is lateinit.
        setBasePresenter(presenter)
        return inflateAndBind(inflater, container!!, R.layout.fragment_password_forgotten)
    }

    fun sendRestoreRequest() {
        presenter.requestRestore()
    }

    @OnClick
    fun onRestorePasswordTapped() {
        // Throws if there is no view or no emailInput, because a null result cannot be cast to
        // EditText.
        val input = findCachedViewById(ViewIds.emailInput) as EditText
        presenter.restorePassword(input.text)
    }

    override fun setButtonEnabled(enabled: Boolean) {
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
     * Hits come from viewCache. Misses are not cached, so they are retried. Returns null when
     * there is no view.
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
