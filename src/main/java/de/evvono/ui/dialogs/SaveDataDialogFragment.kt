/*
 * Shows a short popup with a message and an optional icon, then closes it after one second.
 * newInstance stores the icon type and the message in the arguments bundle, and onCreateView reads
 * them back to fill the bound views. onStart dims the window behind the popup and starts the
 * CountDownTimer that dismisses it. An icon type other than TypeParked or TypeSearch hides the
 * icon.
 */
package de.evvono.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import androidx.fragment.app.DialogFragment
import de.evvono.R

class SaveDataDialogFragment : DialogFragment() {
    private var unbinder: Unbinder? = null
    @BindView(R.id.mIcon)
    lateinit var mIcon: ImageView
    @BindView(R.id.text_message)
    lateinit var mMsg: TextView
    /**
     * cache of views by id
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * The default of 0 equals TypeParked, so a fragment created without arguments shows the parked
     * icon.
     */
    private var iconType: Int = 0
    private var message: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_dialog_save_data, container)

        unbinder = ButterKnife.bind(this, view)
        //icon type and message arguments
        if (arguments != null) {
            // getInt returns 0 for a missing key, which again selects the parked icon.
            iconType = (arguments as Bundle).getInt(ICON_TYPE_ARG)
            message = (arguments as Bundle).getString(MSG_ARG)
        }
        //show the message
        mMsg.text = message

        //icon by type
        when {
            // For example, newInstance(1, msg) shows the search icon, while newInstance(2, msg)
            // hides the icon entirely.
            iconType == TypeParked -> mIcon.setImageResource(R.drawable.ic_parked)
            iconType == TypeSearch -> mIcon.setImageResource(R.drawable.ic_search_red)
            else -> mIcon.visibility = View.GONE
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()

        val window = dialog!!.window
        // The attributes are edited on this object and then assigned back to window.attributes;
        // the dim takes effect only after that assignment.
        val windowParams = window!!.attributes
        // FLAG_DIM_BEHIND on the next line enables the dim, and 0.3 sets how dark it is.
        windowParams.dimAmount = 0.3f
        windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = windowParams

        //dismiss after one second
        object : CountDownTimer(1000, 1000) {
            override fun onTick(l: Long) {

            }

            /**
             * With both intervals at 1000 ms, onFinish fires about one second after onStart; the
             * dialog?. call handles a dialog that is already gone.
             */
            override fun onFinish() {
                dialog?.dismiss()
            }
        }.start()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! requires the fragment to be attached when the dialog is created.
        val dialog = Dialog(activity!!, R.style.Popup)
        dialog.setTitle(null)

        dialog.show()

        return dialog
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    companion object {

        //argument name
        private const val ICON_TYPE_ARG = "ICON_TYPE_ARG"
        private const val MSG_ARG = "MSG_ARG"

        /**
         * parked icon type
         */
        val TypeParked: Int = 0

        /**
         * search icon type
         */
        val TypeSearch: Int = 1

        /**
         * create new instance of object
         *
         * @param iconType IDs for icon type(park / search)
         * @param message message to appear in dialog
         */
        fun newInstance(iconType: Int, message: String): SaveDataDialogFragment {
            // Values travel in the arguments Bundle, which the fragment manager keeps when it
            // recreates the fragment.
            val fragment = SaveDataDialogFragment()
            val args = Bundle()
            args.putInt(ICON_TYPE_ARG, iconType)
            args.putString(MSG_ARG, message)
            fragment.arguments = args
            return fragment
        }
    }
}
