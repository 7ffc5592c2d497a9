/*
 * A multi-select dialog that turns the valid-values map from its LabelValidValues argument into a
 * list of ExtrasItem. An item is marked selected when its key appears in the comma-separated
 * selectedExtras string. A tap flips one item in place and redraws its row. OK joins the selected
 * keys back into a comma string, or null when none are selected, and passes it to the
 * ExtrasListener. The fragment and ExtrasAdapter share one list, so the adapter's toggles change
 * exactly what OK reads.
 */
package de.evvono.ui.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import app.listeners.ExtrasListener
import de.evvono.models.ExtrasItem
import de.evvono.models.assets.LabelValidValues
import de.evvono.ui.adapters.ExtrasAdapter
import java.util.LinkedList

class SearchExtrasDialogFragment : SearchBaseDialogFragment() {

    /**
     * This same list object is handed to ExtrasAdapter, so it must be assigned before
     * setupRecyclerView runs.
     */
    private var extras: LinkedList<ExtrasItem> = LinkedList()
    private var selectedExtras: String? = null

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    @BindView(R.id.extra_list)
    lateinit var extrasRecyclerView: RecyclerView

    override val listener: ExtrasListener?
    get() = super.listener as ExtrasListener

    /**
     * Map order is kept. With selectedExtras "abs,esp" and keys abs, esp and gps, the first two
     * start selected. Matching is exact, so "abs, esp" would not match esp because of the leading
     * space.
     */
    private fun buildExtras(extras: LinkedHashMap<String, String>): LinkedList<ExtrasItem> {
        val list = LinkedList<ExtrasItem>()
        if (extras.isNotEmpty()) {
            var selectedList: List<String> = ArrayList()

            if (selectedExtras != null) {
                selectedList = selectedExtras!!.split(",")
            }

            for ((key, value) in extras) {
                val selected = selectedList.contains(key)
                val item = ExtrasItem(key, value, selected)
                list.add(item)
            }
        }
        return list
    }

    @OnClick
    fun onOkClick() {
        listener?.onExtrasChanged(getSelectedExtras())
        dismissDialog()
    }

    /**
     * Selected keys abs and gps give "abs,gps". With no selection the empty join becomes null.
     */
    private fun getSelectedExtras(): String? {
        val list = extras.filter { it.selected }
        val result = list.joinToString(",") { it.key }

        return if (TextUtils.isEmpty(result)) null else result
    }

    private fun setupRecyclerView() {
        viewManager = LinearLayoutManager(context)
        viewAdapter = ExtrasAdapter(extras, object : ExtrasAdapter.OnItemClickListener {
            override fun onItemSelected(position: Int) {
                // Flips the item's flag and redraws only that row.
                extras[position].selected = !extras[position].selected
                viewAdapter.notifyItemChanged(position)
            }
        })

        extrasRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = viewAdapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, R.layout.dialog_fragment_extras)

        // read arguments
        arguments?.let {
            selectedExtras = it.getString("ARG_SELECTED_EXTRAS")

            // Without the extras argument the list stays empty, which leads to the dismiss below.
            val extras = it.getParcelable<LabelValidValues>("ARG_EXTRAS")
            if (extras != null) {
                this.extras = buildExtras(extras.validValues)
            }
        }

        // dismiss does not return, so the RecyclerView is still set up afterwards.
        if (peekListener == null || extras.isEmpty()) {
            dismiss()
        }

        setupRecyclerView()
        return view
    }

    companion object {

        /**
         * Null values are simply left out of the arguments, and onCreateView then reads them as
         * missing.
         */
        fun newInstance(extras: LabelValidValues?, selectedExtras: String?, listener: ExtrasListener): SearchExtrasDialogFragment {
            val fragment = SearchExtrasDialogFragment()
            fragment.setListener(listener)

            val args = Bundle()
            extras?.let { args.putParcelable("ARG_EXTRAS", it) }
            selectedExtras?.let { args.putString("ARG_SELECTED_EXTRAS", it) }

            fragment.arguments = args
            return fragment
        }
    }
}
