/*
 * Provides a searchable dialog for picking a state, which hands the chosen entry back to a
 * listener. Text typed into the search field goes through makeSearch, which allows at most one
 * lookup per second. Each lookup goes through getState to pkwRepository.lookupIds. Results fill
 * the list through a StateAdapter. A tap on a real entry builds a FilterItem and passes it to the
 * listener found in onAttach, then closes the dialog. The fields canSearch and pendingQuery are
 * shared between the text watcher and the delayed coroutines.
 */
package de.evvono.ui.dialogs

import app.adapters.StateAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnItemClick
import butterknife.Unbinder
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.IdValueObject
import app.prefs.DialogAnswer
import app.prefs.FilterItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import de.evvono.interfaces.ui.DialogListener
import app.repo.Callback
import app.repo.PkwRepository

class ProcureStateDialogFragment : DialogFragment() {

    /**
     * This is the parent fragment or the host context when either implements DialogListener; if it
     * is null, a selection only closes the dialog.
     */
    private var selectionListener: DialogListener? = null

    private fun finishWithSelection(answer: DialogAnswer?) {
        // The listener gets the answer before the dialog is dismissed.
        selectionListener?.onDialogResult(answer)
        dialog?.dismiss()
    }

    /**
     * This is filled by the init block at construction, so it is ready before any lifecycle
     * callback runs.
     */
    @Inject
    lateinit var pkwRepository: PkwRepository

    @BindView(R.id.list)
    lateinit var mListView: ListView

    @BindView(R.id.editView)
    lateinit var mSearchField: EditText

    @BindView(R.id.txt_title)
    lateinit var mTxtTitle: TextView

    private var unbinder: Unbinder? = null

    /**
     * Both handlers are registered on the Callback before lookupIds starts the lookup.
     */
    private fun getState(text: String) {
        val ids = Callback<List<IdValueObject>>()
        ids.onSuccess { idValueObjects ->
            Log.i("getState", idValueObjects.toString())

            // An empty result gets a single placeholder entry
            if (idValueObjects.isEmpty()) {
                (idValueObjects as MutableList<IdValueObject>).add(
                    IdValueObject(-1, getString(R.string.procure_no_state))
                )
            }

            // When the fragment has no activity, the results are dropped, but the progress bar is
            // still hidden below.
            activity?.let {
                val stateAdapter = StateAdapter(it, R.layout.list_item_model, idValueObjects)
                mListView.adapter = stateAdapter
                mListView.isVerticalScrollBarEnabled = false
                mListView.isHorizontalScrollBarEnabled = false
            }

            // This hides the progress bar that makeSearch showed; once the view is destroyed, view
            // is null and nothing happens.
            GlobalScope.launch(Dispatchers.Main) {
                view?.findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.GONE
            }
        }

        ids.onError { throwable ->
            pendingQuery = ""
            Log.e("getState", throwable.message.toString())
            GlobalScope.launch(Dispatchers.Main) {
                view?.findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.GONE
            }
        }

        pkwRepository.lookupIds(text, ids)
    }

    /**
     * This is false for one second after a search starts; during that time, queries are stored
     * instead of searched.
     */
    @Volatile
    private var canSearch = true

    /**
     * Only the latest query typed while searching is blocked is kept; each new one overwrites the
     * last.
     */
    @Volatile
    private var pendingQuery: String = ""

    // Runs at most one search per second; a query typed in between is kept
    // and searched afterwards if it still matches the search field.
    @Synchronized
    private fun makeSearch(query: String) {
        if (!canSearch) {
            pendingQuery = query
            return
        }

        // After 1000 ms on the main thread, the gate reopens and the waiting query runs if it
        // still equals the field text. For example, "Ba" is searched at 0 s, "Bay" is stored at
        // 0.3 s, and "Bay" is searched at 1 s, which starts its own one-second timer.
        GlobalScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                canSearch = true

                // A null view means the dialog's view is gone and mSearchField is unbound, so no
                // search is made.
                if (view != null && !TextUtils.isEmpty(pendingQuery) && TextUtils.equals(
                        pendingQuery,
                        mSearchField.getText().toString()
                    )
                ) {
                    // canSearch is true at this point, so the call passes the gate instead of
                    // being stored again.
                    makeSearch(pendingQuery)
                    canSearch = false
                    pendingQuery = ""
                }
            }
        }

        canSearch = false

        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<ProgressBar?>(R.id.progress_bar)?.visibility = View.VISIBLE
        }

        getState(query)
    }

    private fun setupSearchField() {
        mSearchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // When the field is emptied, no search runs and the last results stay in the list.
                // Otherwise the query is trimmed, so "  Bay " is searched as "Bay".
                if (s.length > 0) {
                    makeSearch(s.toString().trim { it <= ' ' })
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_dialog_state, container)
        // Binding must happen before mTxtTitle and mSearchField are used.
        unbinder = ButterKnife.bind(this, view)
        val bundle = arguments
        if (bundle != null) {
            // The title comes from the "TITLE" argument.
            mTxtTitle.text = bundle.getString("TITLE")
        }

        setupSearchField()
        mSearchField.requestFocus()
        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            0
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This hides the keyboard that onCreateView forced open; it runs before unbind, while
        // mSearchField is still bound.
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)

        unbinder!!.unbind()
    }

    override fun onStart() {
        super.onStart()

        // safety check
        if (dialog == null) {
            return
        }

        // The width matches the parent and the height wraps the content; this is set in onStart,
        // once the dialog window exists.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements DialogListener takes priority over the host context.
        selectionListener = parentFragment as? DialogListener ?: context as? DialogListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    init {
        PkwApplication.pkwGraph.injectProcureStateDialogFragment(this)
    }

    @OnClick(R.id.btn_cancel)
    fun cancelDialog() {
        // Cancelling delivers no answer to the listener.
        dialog?.cancel()
    }

    @OnItemClick(R.id.list)
    fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = parent.getAdapter()
        if (adapter is StateAdapter) {

            val stateAdapter = adapter as StateAdapter
            val item: IdValueObject? = stateAdapter.getItem(position)

            // The placeholder entry with id -1 is ignored, so tapping "no state" does nothing.
            if (item != null && item.id.toInt() != -1) {
                val filterItem = FilterItem()
                filterItem.id = 0
                // The state id goes into the long value and its label into value; the FilterItem's
                // own id stays 0.
                filterItem.setLongValue(item.id)
                filterItem.value = item.value
                finishWithSelection(filterItem)
            }
        }
    }

    companion object
}
