/*
 * Collects a free-text feedback message, sends it through the repository and then stops further
 * rating prompts. Dependencies are injected in the initializer, before any view exists.
 * onCreateView inflates the layout through the base class and then wires the underlined "maybe
 * later" link, which only disables rating and closes the dialog. The OK button accepts only
 * messages longer than 30 characters; on success it sends the text and disables rating while an
 * activity is attached, and it dismisses either way.
 */
package de.evvono.ui.dialogs

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import base.BaseDialogFragment
import butterknife.BindView
import butterknife.OnClick
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject
import app.prefs.AppRater
import app.repo.PkwRepository

class AppFeedbackDialogFragment : BaseDialogFragment() {
    @Inject
    lateinit var pkwRepository: PkwRepository

    @Inject
    lateinit var appRater: AppRater

    @BindView(R.id.et_message)
    lateinit var messageET: AppCompatEditText

    @BindView(R.id.tv_maybe_late)
    lateinit var maybeLateTV: TextView

    init {
        PkwApplication.pkwGraph.injectAppFeedbackDialogFragment(this)
    }

    /**
     * The fragment reference is captured so that activity and dialog are read at click time; if
     * the fragment is detached by then, activity is null and rating stays enabled, though the
     * dialog is still dismissed.
     */
    private fun setupMaybeLateLink() {
        val frag: AppFeedbackDialogFragment = this
        maybeLateTV.paintFlags = maybeLateTV.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        maybeLateTV.setOnClickListener { v ->
            val act = frag.activity

            act?.let { appRater.disableRating(it) }
            frag.dialog?.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.inflateView(inflater, container, R.layout.dialog_fragment_app_feedback)

        // Called only after inflation, because it touches the maybeLateTV view.
        setupMaybeLateLink()

        return v
    }

    @OnClick(R.id.btn_ok)
    fun onOkClick() {
        val txt = messageET.text

        // A null text or one of 30 characters or fewer shows the length toast and keeps the dialog
        // open. For example, exactly 30 characters is rejected and 31 is accepted.
        if (txt == null || txt.length <= 30) {
            Toast.makeText(context, context!!.getString(R.string.msg_length_incorrect), Toast.LENGTH_SHORT).show()
        } else {
            val act = activity

            // Without an attached activity nothing is sent and rating stays on, yet the dialog is
            // still dismissed below.
            act?.let {
                pkwRepository.sendFeedback(act, txt.toString())
                appRater.disableRating(it)
            }

            dialog?.dismiss()
        }
    }
}
