/*
 * Shows a title and a message taken from a parcelable DialogMessageCreationObject, with an OK
 * button and an optional cancel button, and reports a FilterItem to the host activity. newInstance
 * packs everything into the arguments. onCreateView reads them back and sets up the buttons, and
 * onViewCreated then fills in the texts. OK reports the result, runs an optional click listener,
 * then dismisses. The cancel button only dismisses, so it reports nothing.
 */
package de.evvono.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import de.evvono.R
import de.evvono.interfaces.ui.DialogListener
import de.evvono.utils.DialogMessageCreationObject
import app.prefs.FilterItem

class MessageDialogFragment : DialogFragment() {

    /**
     * The Bundle keys written here must match the ones read in onCreateView.
     */
    companion object MessageDialogCompanion {
        fun newInstance(dialogMessageCreationObject: DialogMessageCreationObject,
            positiveBtnName: Int, negativeBtnName: Int, needCancelButton: Boolean): MessageDialogFragment {
            val fragment = MessageDialogFragment()
            val args = Bundle()
            args.putParcelable("ARGS", dialogMessageCreationObject)
            args.putInt("POSITIVE_BTN_NAME", positiveBtnName)
            args.putInt("NEGATIVE_BTN_NAME", negativeBtnName)
            args.putBoolean("NEED_CANCEL", needCancelButton)
            fragment.arguments = args
            return fragment
        }
    }

    @BindView(R.id.txt_title) lateinit var mTxtTitle: TextView
    @BindView(R.id.txt_msg) lateinit var mTxtMsg: TextView

    private var messageObject_: DialogMessageCreationObject? = null
    private var unbinder: Unbinder? = null
    private val views = mutableMapOf<Int, View>()

    @BindView(R.id.btn_ok) lateinit var mOk: Button
    @BindView(R.id.btn_cancel) lateinit var mCancel: Button

    private var okListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_error, container)
        unbinder = ButterKnife.bind(this, v)

        arguments?.let { args ->
            messageObject_ = args.getParcelable("ARGS")
            // The cancel button is made visible only when NEED_CANCEL is true. Otherwise its
            // layout visibility stands, which also decides the id notifyResult reports.
            if (args.getBoolean("NEED_CANCEL", false)) {
                mCancel.visibility = View.VISIBLE
            }
            // -1 means no name was given, so the button keeps its layout text. Any other value is
            // read as a string resource id.
            val positiveBtnName = args.getInt("POSITIVE_BTN_NAME", -1)
            if (positiveBtnName != -1) {
                mOk.text = getString(positiveBtnName)
            }
            val negativeBtnName = args.getInt("NEGATIVE_BTN_NAME", -1)
            if (negativeBtnName != -1) {
                mCancel.text = getString(negativeBtnName)
            }
        }

        // With this false, the back key and outside touches cannot close the dialog.
        isCancelable = false
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, which is where messageObject_ gets its value.
        bindMessage()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * dismiss does not call onCancel, so closing through this button sends no result.
     */
    @OnClick(R.id.btn_cancel) fun cancelDialog() {
        dialog?.dismiss()
    }

    /**
     * The order is fixed: the activity gets its result first, then okListener runs, and then the
     * dialog closes.
     */
    @OnClick(R.id.btn_ok) fun okayDialog() {
        notifyResult()
        okListener?.onClick(mOk)
        dialog?.dismiss()
    }

    /**
     * This is reached only when something calls cancel(). Because the dialog is not cancelable,
     * the back key and outside touches do not get here.
     */
    override fun onCancel(dialog: DialogInterface) {
        notifyResult()
        super.onCancel(dialog)
    }

    // Reports the dialog result to the hosting activity when it listens for it.
    private fun notifyResult() {
        // 333 when the cancel button is visible, otherwise 999 for a positive message, else -1.
        val filterItem: FilterItem

        // For example, NEED_CANCEL=true gives 333 even when the message is positive.
        if (mCancel.visibility == View.VISIBLE) {
            filterItem = FilterItem(333L)
        } else {
            // This throws if the arguments held no ARGS object.
            filterItem = FilterItem(if (messageObject_!!.isPositive) {
                999L
            } else {
                -1L
            })
        }

        // When the activity is not a DialogListener, the result is dropped.
        if (activity is DialogListener) {
            (activity as DialogListener).onDialogResult(filterItem)
        }
    }

    private fun bindMessage() {
        // Without a message object, the title and message views keep their layout text.
        if (messageObject_ == null) return

        mTxtTitle.text = messageObject_?.title
        mTxtMsg.text = messageObject_?.message
    }

    /**
     * The listener lives only in this field, not in the arguments, so a fragment rebuilt from its
     * arguments has none.
     */
    fun setOkListener(okListener: View.OnClickListener?) {
        this.okListener = okListener
    }

    fun clearViews() {
        views.clear()
    }
}
