/*
 * Supplies rows that show brand names for a list widget. The constructor adds the brand list's
 * entries to the ArrayAdapter and keeps an inflater and a row layout id. getView reuses rows
 * through a holder stored in the view tag. Any exception during setup is logged rather than
 * thrown.
 */
package de.evvono.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.api.Brand
import de.evvono.models.api.Brands
import de.evvono.models.api.IdNameObject

class BrandsAdapter(context: Context,
                    itemLayoutId: Int,
                    brands: Brands)
    : ArrayAdapter<Brand>(context, itemLayoutId) {

    private var brands: Brands? = null
    private var inflater: LayoutInflater? = null
    private var itemLayoutId: Int = 0

    /**
     * A failure here is logged and not rethrown, so the adapter is still built with whatever
     * fields were set before the failing step.
     */
    init {
        try {
            this.brands = brands
            addAll(brands.brands)
            this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.itemLayoutId = itemLayoutId
        } catch (e: Exception) {
            Log.e("autos.example", "On brand adapter initialization error: " + e.stackTrace.contentToString())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var mutableView = view
        var holder: BrandsAdapter.Holder
        // A new row is inflated and its holder bound once, while a recycled row reuses the holder
        // from its tag and skips the view lookups.
        if (mutableView == null) {
            mutableView = inflater!!.inflate(itemLayoutId, parent, false)
            holder = BrandsAdapter.Holder(mutableView)
            mutableView.tag = holder
        } else {
            holder = mutableView.tag as BrandsAdapter.Holder
        }
        val brand: IdNameObject? = getItem(i)
        // A null item leaves the label with no text.
        holder.label.text = brand?.name
        return mutableView
    }

    internal class Holder(view: View) {
        @BindView(R.id.txt_label)
        lateinit var label: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
