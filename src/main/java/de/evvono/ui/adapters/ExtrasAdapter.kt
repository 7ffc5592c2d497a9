/*
 * Binds a list of ExtrasItem into a RecyclerView, one checkbox row per item, and forwards taps to
 * the OnItemClickListener by position. The adapter reads the shared LinkedList directly, so the
 * count and rows follow its contents once the adapter is notified.
 */
package de.evvono.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.ExtrasItem
import de.evvono.ui.views.ColoredCheckBox
import java.util.LinkedList

class ExtrasAdapter(private val extras: LinkedList<ExtrasItem>,
                    private val clickListener: OnItemClickListener) : RecyclerView.Adapter<ExtrasAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = extras[position]
        holder.itemWithCheckBox.setText(item.value)
        holder.itemWithCheckBox.setSelection(item.selected)
        // The listener gets the position captured at bind time, so it stays valid only until the
        // list changes and the rows are rebound.
        holder.itemWithCheckBox.setOnClickListener { clickListener.onItemSelected(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_extras, parent, false) as LinearLayout
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return extras.size
    }

    /**
     * Defines click listener for tapped item.
     */
    interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, which is an index into the extras list.
         */
        fun onItemSelected(position: Int)
    }

    class ViewHolder(itemContainer: LinearLayout) : RecyclerView.ViewHolder(itemContainer) {
        @BindView(R.id.item_with_checkbox)
        lateinit var itemWithCheckBox: ColoredCheckBox

        init {
            ButterKnife.bind(this, itemContainer)
        }
    }
}
