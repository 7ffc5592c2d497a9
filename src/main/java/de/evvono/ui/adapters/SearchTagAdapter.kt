/*
 * Shows search tags as removable rows in a RecyclerView and reports taps on a row's delete icon to
 * a SearchTagListener. The listener is nullable and can be dropped with clearListener, after which
 * delete taps do nothing.
 */
package de.evvono.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.SearchTagItem
import callbacks.SearchTagListener
import java.util.LinkedList

class SearchTagAdapter(
    private val searchTagList: LinkedList<SearchTagItem>,
    private var listener: SearchTagListener?,
) : RecyclerView.Adapter<SearchTagAdapter.ViewHolder>() {

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = searchTagList[position]
        // With an empty category only the text is shown; otherwise the two are joined, so category
        // "Color" and text "Red" give "Color: Red".
        holder.title.text =
            if (item.categoryName.isEmpty()) item.text else java.lang.String.format("%s: %s", item.categoryName, item.text)
        // The ?. call reads listener at tap time, so a listener cleared after binding no longer
        // gets the removal. The position passed is the one captured at bind time.
        holder.delete.setOnClickListener { listener?.onTagRemoved(item, position) }
    }

    /**
     * Clears the listener.
     */
    fun clearListener() {
        listener = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_tag, parent, false) as RelativeLayout
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return searchTagList.size
    }

    class ViewHolder(relativeLayout: RelativeLayout) : RecyclerView.ViewHolder(
        relativeLayout
    ) {
        @BindView(R.id.search_tag_title)
        lateinit var title: TextView

        @BindView(R.id.search_tag_delete)
        lateinit var delete: ImageView

        init {
            ButterKnife.bind(this, relativeLayout)
        }
    }
}
