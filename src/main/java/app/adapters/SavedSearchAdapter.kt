package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemDismissListener
import app.model.SearchStore
import de.evvono.R
import de.evvono.models.api.SavedSearch
import de.evvono.ui.viewholders.SavedSearchViewHolder
import listeners.SavedSearchClickListener

/**
 * This class is the adapter for a RecyclerView to display the saved searches.
 *
 */
class SavedSearchAdapter(
    savedSearchesList: SearchStore,
    private var listener: SavedSearchClickListener?
) : RecyclerView.Adapter<SavedSearchViewHolder>(), ItemDismissListener {

    /**
     * Member for the actual list
     */
    private var savedSearches: List<SavedSearch?> = savedSearchesList.searches


    /**
     * Releases the listener
     */
    fun releaseListener() {
        // After this, clicks and dismissals reach no listener, and the adapter no longer holds a
        // reference to it.
        listener = null
    }

    /**
     * This method is called from the OnClick listener in the onBindViewHolder method.

     * @param adapter The adapter whose listener is notified
     *
     * @param savedSearch The saved search that was clicked
     *
     * @param view The view that was clicked
     *
     */
    private fun dispatchClick(adapter: SavedSearchAdapter, savedSearch: SavedSearch, view: View) {
        // A click after releaseListener is dropped. The clicked view is not passed on.
        adapter.listener?.onSearchOpened(savedSearch)
    }


    /**
     * Shows the text in its row, or hides the row when there is no text or it is the "all" label.
     */
    private fun bindOptionalText(view: TextView?, text: String?) {
        // A row is hidden when its value is missing or equals the localized "all" label, so only
        // narrowing criteria show. Hiding targets the parent LinearLayout, so each label must sit
        // directly inside its own LinearLayout row.
        if (text != null && text != view?.resources?.getString(R.string.txt_label_all)) {
            view!!.text = text
            (view.parent as LinearLayout).visibility = View.VISIBLE
        } else {
            (view!!.parent as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Binds the saved search at the given position to the holder.
     * @param holder ViewHolder, where the data of the saved search will be shown
     * @param position Integer for the index of the item in the list
     */
    override fun onBindViewHolder(holder: SavedSearchViewHolder, position: Int) {
        // Every position must hold a non-null search; a null entry throws here.
        val dataRecord = savedSearches[position]!!
        // The listener is set again on every bind because holders are recycled. Capturing
        // dataRecord ties the click to the item now shown.
        holder.mMainDataBlock.setOnClickListener {
            dispatchClick(this@SavedSearchAdapter, dataRecord, it)
        }
        holder.mName.text = dataRecord.searchName
        holder.mDate.text = dataRecord.date

        // The delta marker shows only for a positive count; zero or negative hides it.
        holder.mNew.visibility = if (dataRecord.resultDelta > 0) View.VISIBLE else View.GONE
        // Every optional row is set to visible or gone on each bind, so a recycled holder never
        // keeps a row from its previous item.
        bindOptionalText(holder.mTxtSubLabelBrand, dataRecord.brand)
        bindOptionalText(holder.mTxtSubLabelModelVariant, dataRecord.modelVariant)
        bindOptionalText(holder.mTxtSubLabelPrice, dataRecord.price)
        bindOptionalText(holder.mTxtSubLabelKm, dataRecord.km)
        bindOptionalText(holder.mTxtSubLabelFirstLease, dataRecord.firstLease)
        bindOptionalText(holder.mTxtSubLabelFuel, dataRecord.fuel)
        bindOptionalText(holder.mTxtSubLabelLocation, dataRecord.location)
        bindOptionalText(holder.mTxtSubLabelPower, dataRecord.power)
        bindOptionalText(holder.mTxtSubLabelBody, dataRecord.body)
        bindOptionalText(holder.mTxtSubLabelGear, dataRecord.gear)
        bindOptionalText(holder.mTxtSubLabelColor, dataRecord.color)
        bindOptionalText(holder.mTxtSubLabelAmountDoors, dataRecord.amountDoors)
        bindOptionalText(holder.mTxtSubLabelSeats, dataRecord.seats)
        bindOptionalText(holder.mTxtSubLabelConfiguration, dataRecord.configuration)
        bindOptionalText(holder.mTxtSubLabelEmisClass, dataRecord.emisClass)
        bindOptionalText(holder.mTxtSubLabelMot, dataRecord.mot)
        bindOptionalText(holder.mTxtSubLabelIc, dataRecord.intType)
        bindOptionalText(holder.mTxtSubLabelCi, dataRecord.intColor)
        bindOptionalText(holder.mTxtSubLabelEs, dataRecord.emStick)
        bindOptionalText(holder.mTxtSubLabelCarOwner, dataRecord.carOwner)
        bindOptionalText(holder.mTxtSubLabelCarType, dataRecord.carType)
        bindOptionalText(holder.mTxtSubLabelVatable, dataRecord.vatable)
        bindOptionalText(holder.mTxtSubLabelPrdClass, dataRecord.prdClass)
        // Assigned on every bind, also when the label is null.
        holder.mTxtLabelPrdClass.text = dataRecord.prdClassLabel
    }

    /**
     * This method inflates the saved search layout file and returns
     * the ViewHolder, which can be filled with the actual data
     * @param parent ViewGroup of the parent view
     * @param viewType Integer of the viewtype
     * @return The ViewHolder initiated with the inflated layout file
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedSearchViewHolder {
        val context = parent.context
        val layoutIdForListItem = R.layout.list_item_saved_search
        val inflater = LayoutInflater.from(context)
        // The root of list_item_saved_search must be a CardView, otherwise the cast throws.
        val holderRow = inflater.inflate(layoutIdForListItem, parent, false) as CardView
        return SavedSearchViewHolder(holderRow)
    }

    /**
     * Setter method for the list of saved searches
     * @param savedSearches A list containing the saved searches and their data
     */
    fun setSavedSearches(savedSearches: List<SavedSearch?>) {
        // Only the reference is replaced and nothing is notified here, so the caller must notify
        // the adapter of the change.
        this.savedSearches = savedSearches
    }

    override fun onItemSwiped(position: Int) {
        // A dismissal on an empty list does nothing.
        if (savedSearches.isEmpty()) return
        notifyItemRemoved(position)
        val removedItem = savedSearches[position]
        // The listener hears only about non-null entries, and only while it is not released.
        if (removedItem != null) {
            listener?.onSearchSelected(removedItem)
        }
    }

    /**
     * This is a getter method for the total number of Entries
     *
     * @return The amount of saved searches
     */
    override fun getItemCount(): Int {
        return savedSearches.size
    }
}
