package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.paging.PagedListAdapter
import callbacks.ParkingActions
import app.diff.ResultDiffCallback
import app.model.ParkingStore
import de.evvono.R
import de.evvono.models.api.Result
import de.evvono.ui.viewholders.SearchResultViewHolder

/**
 * This class is the adapter for a RecyclerView to display the search results.
 *
 */
internal class SearchResultAdapter(
    private var resultListener: ParkingStore?,
    private var detailListener: ParkingActions?
) : PagedListAdapter<Result, SearchResultViewHolder>(ResultDiffCallback()) {

    /**
     * Releases the listeners
     */
    fun releaseListeners() {
        // Holders created after this receive null listeners.
        resultListener = null
        detailListener = null
    }

    /**
     * Binds the result at the given position to the holder, if there is one.
     * @param holder ViewHolder, where the data of the result will be shown
     * @param position Integer for the index of the item in the list
     */
    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val item = getItem(position)
        // A position without an item leaves the holder unbound, so it keeps whatever it showed
        // before.
        item?.let { holder.bind(it, position) }
    }

    /**
     * This method inflates the result layout file and returns
     * the ViewHolder, which can be filled with the actual data
     * @param parent ViewGroup of the parent view
     * @param viewType Integer of the viewtype
     * @return The ViewHolder initiated with the inflated layout file
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val context = parent.context
        val layoutIdForListItem = R.layout.list_item_result
        val inflater = LayoutInflater.from(context)
        // The root of list_item_result must be a RelativeLayout, otherwise the cast throws.
        val holderRow = inflater.inflate(layoutIdForListItem, parent, false) as RelativeLayout
        // Each new holder gets the listeners as they are now, possibly null after
        // releaseListeners.
        return SearchResultViewHolder(holderRow, resultListener, detailListener)
    }
}
