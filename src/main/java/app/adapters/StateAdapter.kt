package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.api.IdValueObject

/**
 *
 * This adapter shows the values of the given id/value pairs in a label of the given layout.
 *
 */
class StateAdapter(
    context: Context,
    private val layoutResId: Int,
    states: List<IdValueObject>
) : ArrayAdapter<IdValueObject>(context, layoutResId, states) {

    /**
     * Inflater representation
     */
    private val inflater: LayoutInflater

    init {
        // Fetched once and reused for every inflated row.
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Shows the value of the item at the given position in the label of the view.
     *
     * @param position Position of the element.
     * @param cachedView The view to reuse, if any.
     * @param parent To which we have to attach the view.
     *
     * @return The new view to be shown.
     */
    override fun getView(position: Int, cachedView: View?, parent: ViewGroup): View {
        val holder: Holder
        val returnView: View
        if (cachedView == null) {
            // The label is looked up in the newly inflated row below, so the layout must have
            // R.id.txt_label as a TextView.
            holder = Holder(parent)
            returnView = this.inflater.inflate(layoutResId, parent, false)
            holder.mLabel = returnView.findViewById<View>(R.id.txt_label) as TextView
        } else {
            // A reused view must carry a Holder tag; every view this method returns gets one
            // below.
            holder = cachedView.tag as Holder
            returnView = cachedView
        }

        val stateObject = getItem(position)
        // A null item or null value leaves the label empty.
        holder.mLabel!!.text = stateObject?.value

        // Set on every return so the next reuse of this view finds its holder.
        returnView.tag = holder
        return returnView
    }

    /**
     * The view holder pattern.
     */
    internal class Holder(view: View) {
        var mLabel: TextView? = null

        init {
            ButterKnife.bind(this, view)
        }
    }
}
