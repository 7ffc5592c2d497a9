/*
 * Shows the values of a DialogListCreationObject as a single- or multi-choice list and returns a
 * DialogAnswer to a DialogListener. onAttach looks for that listener, preferring the parent
 * fragment over the activity. onCreateView reads the arguments, hides OK in single mode, and calls
 * populateList to build the adapter and pre-check the values already selected. Item clicks update
 * selectedValue or selectedValues. Single mode answers at once, while multi mode waits for OK.
 * okayDialog maps the chosen texts back to their keys, and notifySelection sends the answer and
 * dismisses.
 */
package de.evvono.ui.dialogs

import app.adapters.TypedArrayAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnItemClick
import butterknife.Unbinder
import com.commonsware.cwac.merge.MergeAdapter
import de.evvono.R
import de.evvono.interfaces.ui.DialogListener
import de.evvono.models.DialogListAnswerObject
import de.evvono.models.DialogListCreationObject
import app.prefs.DialogAnswer
import app.prefs.FilterItem
import java.util.ArrayList
import java.util.LinkedList

class ProcureDialogFragment : DialogFragment() {

    @BindView(R.id.listView) lateinit var mListView: ListView
    @BindView(R.id.txt_title) lateinit var mTxtTitle: TextView

    private val views = mutableMapOf<Int, View>()
    private var listObject_: DialogListCreationObject? = null
    private var unbinder: Unbinder? = null

    @BindView(R.id.btn_ok) lateinit var mBtnOk: Button

    /**
     * When true, the list is sorted and an "any" row is put first.
     */
    private var shouldSort = true
    private var selectedValue = ""
    /**
     * True until a row is picked or a preset selection exists. In multi mode it becomes true again
     * once nothing is checked.
     */
    private var nothingSelected = true
    private var listener: DialogListener? = null
    /**
     * Holds the multi-mode picks in the order they were clicked. selectedValue holds the
     * single-mode pick.
     */
    private var selectedValues = LinkedList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_list, container)
        unbinder = ButterKnife.bind(this, v)

        arguments?.let {
            listObject_ = it.getParcelable("ARGS")
            shouldSort = requireArguments().getBoolean("should_be_sorted", true)
        }

        // This throws if no ARGS object was passed. In single mode OK is hidden because a row
        // click answers by itself.
        if (!listObject_!!.multi) mBtnOk.visibility = View.GONE

        populateList()
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
        clearViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When neither the parent fragment nor the context is a listener, this is null.
        // notifySelection then does nothing and the dialog stays open.
        listener = parentFragment as? DialogListener ?: context as? DialogListener
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @OnClick(R.id.btn_cancel) fun cancelDialog() {
        // cancel() goes through onCancel and sends no answer.
        dialog?.cancel()
    }

    @OnClick(R.id.btn_ok) fun okayDialog() {
        var answer: DialogAnswer

        // With no selection, the answer carries only the list id and no keys or values.
        if (nothingSelected) {
            answer = if (listObject_?.multi!!) {
                DialogListAnswerObject()
            } else {
                FilterItem()
            }
            answer.id = listObject_!!.id
        } else {
            val keyList = ArrayList<String>()

            // Collect the keys whose values match the current selection.
            for (key in listObject_!!.validValues.validValues.keys) {
                if (listObject_!!.multi) {
                    for (value in selectedValues) {
                        if (TextUtils.equals(value, listObject_!!.validValues.validValues[key])) {
                            keyList.add(key)
                        }
                    }
                } else {
                    if (TextUtils.equals(selectedValue, listObject_!!.validValues.validValues[key])) {
                        keyList.add(key)
                    }
                }
            }

            if (listObject_!!.multi) {
                answer = DialogListAnswerObject()
                answer.id = listObject_!!.id
                // The answer gets this fragment's own list, not a copy.
                answer.values = selectedValues
                answer.keys = keyList

            } else {
                answer = FilterItem()
                answer.id = listObject_!!.id
                // Only the first matching key is used. The result is null when no value equals the
                // pick, for example for the "any" row.
                answer.key = if (keyList.isNotEmpty()) keyList[0] else null
                answer.value = selectedValue
            }
        }

        notifySelection(answer)
    }

    @OnItemClick(R.id.listView) fun onItemClick(parent: AdapterView<*>, view: View,
        position: Int, id: Long) {
        // Only items of type String change the selection state. Single mode still calls okayDialog
        // on every click.
        if (parent.adapter is MergeAdapter) {
            val selected = (parent.adapter as MergeAdapter).getItem(position)
            if (selected is String) {
                nothingSelected = false
                if (listObject_!!.multi) {
                    // A second click on a row removes it, which mirrors the row's check toggle in
                    // the ListView.
                    if (selectedValues.contains(selected)) {
                        selectedValues.remove(selected)
                    } else {
                        selectedValues.add(selected)
                    }
                    // The ListView updates its check state before this listener runs, so this
                    // count already includes the current click.
                    if (mListView.checkedItemCount == 0) {
                        nothingSelected = true
                    }
                } else {
                    selectedValue = selected
                }
            }

            if (!listObject_!!.multi) okayDialog()
        }
    }

    private fun notifySelection(answer: DialogAnswer) {
        // The dialog is dismissed only when a listener got the answer.
        listener?.let {
            it.onDialogResult(answer)
            dialog?.dismiss()
        }
    }

    fun clearViews() {
        views.clear()
    }

    private fun populateList() {
        if (listObject_ == null) return

        mTxtTitle.text = listObject_!!.title

        // Only the value texts are shown. okayDialog later finds their keys by comparing these
        // texts.
        val listContent = listObject_!!.validValues.validValues.values
        val listContentFinal = ArrayList<String>(listContent)

        if (shouldSort) {
            listContentFinal.sort()
            // The row is added after sorting, so it stays at the top. With sorting off, there is
            // no "any" row.
            listContentFinal.add(0, getString(R.string.any))
        }

        val adapter = MergeAdapter()
        val arrayAd = TypedArrayAdapter(
            activity as Context, if (listObject_!!.multi) {
                R.layout.layout_list_item_multiple_choice
            } else {
                R.layout.layout_list_item_single_choice
            }, listContentFinal)

        adapter.addAdapter(arrayAd)
        mListView.adapter = adapter
        mListView.isVerticalScrollBarEnabled = false
        mListView.isHorizontalScrollBarEnabled = false
        mListView.choiceMode = if (listObject_!!.multi) {
            AbsListView.CHOICE_MODE_MULTIPLE
        } else {
            AbsListView.CHOICE_MODE_SINGLE
        }

        if (listObject_!!.selected != null) {
            nothingSelected = false
            for (key in listObject_!!.selected!!) {
                // The index is looked up in the final list, so the "any" offset is included. The
                // entries of selected are matched as display values, and selectedValue ends up
                // holding the last one.
                mListView.setItemChecked(listContentFinal.indexOf(key), true)
                selectedValues.add(key)
                selectedValue = key
            }
        }
    }

    companion object ProcureDialogCompanion {}
}
