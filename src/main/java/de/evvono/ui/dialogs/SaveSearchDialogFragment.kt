package de.evvono.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import app.listeners.SaveSearchDialogListener

/**
 * Asks for a name for the current search and passes the trimmed name to SaveSearchDialogListener.
 */
class SaveSearchDialogFragment : SearchBaseDialogFragment() {
    
    @BindView(R.id.dialog_fragment_save_search_searchname)
    lateinit var searchNameEditText: AppCompatEditText
    
    /**
     * cache of views by id
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateView(inflater, container, R.layout.dialog_fragment_save_search)
        //check listener
        if (peekListener == null) {
            dismiss()
        }

        //check if any proposal has been sent
        if (arguments != null) {
            val argKey = NAME_PROPOSAL
            // Defaults to "" because newInstance leaves the key out for a null proposal.
            val searchNameProposal = arguments!!.getString(argKey, "")

            //set the proposal name to dialog
            if (!searchNameProposal.isNullOrEmpty()) {
                searchNameEditText.setText(searchNameProposal)
                //move cursor to the end
                try {
                    // Puts the cursor after the proposed text. A failing selection is only logged.
                    searchNameEditText.setSelection(searchNameProposal.length)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }

            }
        }

        return view
    }

    @Suppress("unused")
    @OnClick(R.id.dialog_fragment_save_search_ok)
    fun onOkClick() {
        // A blank or whitespace-only name trims to empty and is ignored, and the dialog stays
        // open.
        val name = searchNameEditText.text.toString().trim()

        if (name.isNotEmpty()) { //got data to save with
            searchListener.onSaveNameEntered(name)
            dismissDialog() //close
        }
    }



    /**
     * @return listener for saving the search
     */
    val searchListener: SaveSearchDialogListener
        get() = listener as SaveSearchDialogListener


    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {

        private const val NAME_PROPOSAL = "NAME_PROPOSAL"

        /**
         * create new instance of object
         *
         * @param listener event listener
         * @param nameProposal proposal string for search name
         * @return dialog fragment
         */
        fun newInstance(
            listener: SaveSearchDialogListener,
            nameProposal: String?
        ): SaveSearchDialogFragment {
            val fragment = SaveSearchDialogFragment()
            fragment.setListener(listener)
            val args = Bundle()
            // A null proposal is left out, so the field stays empty.
            if (nameProposal != null) {
                args.putString(NAME_PROPOSAL, nameProposal)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
