/*
 * Asks whether the user likes the app and routes them to the next dialog. OK dismisses this dialog
 * and asks the navigator for the review dialog. Cancel dismisses it and opens the feedback dialog
 * instead. The underlined "maybe later" link disables rating and closes the dialog. Dependencies
 * come from the application graph in the initializer, so they are ready before onCreateView runs.
 */
package de.evvono.ui.dialogs

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.OnClick
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject
import app.fragments.FragmentNavigator
import app.prefs.AppRater

class AppRateDialogFragment : BaseDialogFragment() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var appRater: AppRater

    @BindView(R.id.tv_maybe_late)
    lateinit var maybeLateTV: TextView

    init {
        PkwApplication.pkwGraph.injectAppRateDialogFragment(this)
    }

    /**
     * The link is underlined through its paint flags so it reads as a link. The captured fragment
     * reference makes the listener read activity and dialog only when it is clicked.
     */
    private fun setupMaybeLateLink() {
        val frag: AppRateDialogFragment = this
        maybeLateTV.paintFlags = maybeLateTV.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        maybeLateTV.setOnClickListener { v ->
            val act = frag.activity

            act?.let { appRater.disableRating(it) }
            frag.dialog?.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.inflateView(inflater, container, R.layout.dialog_fragment_app_rate)

        setupMaybeLateLink()

        return v
    }

    @OnClick(R.id.btn_cancel)
    fun onCancelClick() {
        dialog?.dismiss()
        // Dismiss runs first, so this dialog closes before the feedback dialog is shown for the
        // same activity.
        pkwFragmentManager.showAppFeedbackDialog(activity as AppCompatActivity)
    }

    @OnClick(R.id.btn_ok)
    fun onOkClick() {
        dialog?.dismiss()
        // Same order as cancel: close this dialog, then hand the hosting activity to the navigator
        // for the review step.
        pkwFragmentManager.showAppReviewDialog(activity as AppCompatActivity)
    }
}
