/*
 * Final step of the rating flow. OK opens the store and then disables rating, while cancel only
 * disables rating. Both actions go through AppRater with the hosting activity.
 */
package de.evvono.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import butterknife.OnClick
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject
import app.prefs.AppRater

class AppReviewDialogFragment : BaseDialogFragment() {
    @Inject
    lateinit var appRater: AppRater

    init {
        PkwApplication.pkwGraph.injectAppReviewDialogFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.inflateView(inflater, container, R.layout.dialog_fragment_app_review)
    }

    @OnClick(R.id.btn_cancel)
    fun onCancelClick() {
        val act = activity

        // Cancel dismisses even when no activity is attached; in that case rating is not disabled.
        act?.let { appRater.disableRating(it) }
        dialog?.dismiss()
    }

    @OnClick(R.id.btn_ok)
    fun onOkClick() {
        val act = activity

        // All three steps depend on an attached activity; when it is null the dialog stays open.
        act?.let {
            appRater.openStore(it)
            appRater.disableRating(it)
            dialog?.dismiss()
        }
    }
}
