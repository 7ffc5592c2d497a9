/*
 * Shows the logged-in user's email and offers to delete the profile or change the password, backed
 * by a DeleteProfilePresenter. Every onResume asks the presenter to loadLogin before the base
 * class resumes. The presenter replies through setUserEmail, showDialog and closeFragment.
 * Deleting goes through a two-button confirmation dialog; changing the password opens a
 * ChangePasswordDialogFragment. Views are found by id through a cache that is emptied when the
 * view is destroyed.
 */
package de.evvono.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.OnClick
import de.evvono.R
import de.evvono.ui.activities.MainActivity
import de.evvono.ui.dialogs.ChangePasswordDialogFragment
import ids.ViewIds
import app.presenter.DeleteProfilePresenter
import app.prefs.DialogHelper
import app.mvp.viewstate.ParkingDetailView

class ProfileDetailsFragment : BaseFragment(), ParkingDetailView {

    val presenter: DeleteProfilePresenter by lazy { createPresenter() }

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun setUserEmail(userName: String?) {
        // Writes into the displayName view; a null value leaves the TextView blank.
        val textview = findCachedViewById(ViewIds.displayName) as TextView
        textview.text = userName
    }

    override fun showDialog(title: Int, message: Int, isError: Boolean) {
        // Requires the host to be a MainActivity, or the cast throws.
        DialogHelper.showMessage(activity as MainActivity, title, message, isError)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Here the presenter is registered before the layout is inflated and bound, the opposite
        // order to the other screens.
        setBasePresenter(presenter)

        return inflateAndBind(inflater, container!!, R.layout.fragment_profile_details)
    }

    override fun closeFragment() {
        // Leaves the screen through the activity's back handling; nothing happens while detached.
        activity?.onBackPressed()
    }

    @OnClick
    fun onDeleteProfileClick() {
        val activity = this.activity as MainActivity

        // A new Dialog is made on each tap and given to both button handlers so either one can
        // dismiss it.
        val dialog = Dialog(activity)

        DialogHelper.showTwoButtonDialog(this.activity as MainActivity,
            dialog,
            R.string.delete_account_dialog_msg,
            R.string.delete_account_dialog_yes,
            { v: View? ->
                presenter.deleteProfile()
                // Yes deletes the profile and then closes the dialog; no only closes it.
                dialog.dismiss()
            },
            R.string.delete_account_dialog_no,
            { v: View? -> dialog.dismiss() })
    }

    @OnClick
    fun onResetPasswordClick() {
        val fm = (activity as AppCompatActivity).supportFragmentManager
        val dialog = ChangePasswordDialogFragment()
        // Shown through the activity's support fragment manager under the tag
        // "change_password_dialog".
        dialog.show(fm, "change_password_dialog")
    }


    override fun onResume() {
        // The login is requested before super.onResume runs.
        presenter.loadLogin()
        super.onResume()
    }

    fun createPresenter(): DeleteProfilePresenter {
        return DeleteProfilePresenter(activity as AppCompatActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * The same cache lookup as on the password-reset screen: search once, store the hit, return
     * null on a miss.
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
}
