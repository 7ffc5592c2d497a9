/*
 * Shows a titled dialog with a number picker over a list of strings and reports the chosen string
 * on OK. onCreateView binds the views, reads ID, TITLE, ARGS and SELECTED from the arguments and
 * sets up the picker, whose values are indices into the string array. okayDialog maps the picked
 * index back to its string and passes it, with id, to the listener.
 */
package de.evvono.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import de.evvono.R
import listeners.SinglePickerListener

class SinglePickerFragment : DialogFragment() {

    @BindView(R.id.txt_title)
    lateinit var mTxtTitle: TextView

    @BindView(R.id.number_picker)
    lateinit var numberPicker: NumberPicker

    /**
     * This is kept from the binding in onCreateView and released in onDestroyView.
     */
    private var unbinder: Unbinder? = null

    private var id: Int = 0
    private var title: String? = null
    private var selectedIndex: Int = 0
    private var displayedValues: Array<String>? = null
    private var listener: SinglePickerListener? = null

    companion object Factory {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_single_picker, container)
        unbinder = ButterKnife.bind(this, view)

        if (arguments != null) {
            id = arguments!!.getInt("ID")
            title = arguments!!.getString("TITLE")
            displayedValues = arguments!!.getStringArray("ARGS")
            selectedIndex = arguments!!.getInt("SELECTED")
        }
        mTxtTitle.text = title
        numberPicker.minValue = 0
        // Picker values run from 0 to size - 1, one per string, so three strings give 0 to 2. ARGS
        // must be present, or this line throws.
        numberPicker.maxValue = displayedValues!!.size - 1
        numberPicker.displayedValues = displayedValues
        // A value of -1 means no preselection, so the picker stays at its minimum, the first
        // string.
        if (selectedIndex != -1) {
            numberPicker.value = selectedIndex
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
    }

    override fun onStart() {
        super.onStart()
        if (dialog == null) return

        // This stretches the window to the screen width, while the height follows the content.
        dialog?.apply {
            // FULL WIDTH
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar is dropped, and the layout's own title view is shown instead.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @OnClick
    fun cancelDialog() {
        dialog?.cancel()
    }

    @OnClick
    fun okayDialog() {
        listener?.run {
            // The listener gets the string, not the index.
            onValueSelected(id, displayedValues!![numberPicker.value])
        }
        dialog?.dismiss()
    }

}
