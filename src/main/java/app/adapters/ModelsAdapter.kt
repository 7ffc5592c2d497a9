package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.evvono.R
import de.evvono.models.api.Brand
import de.evvono.models.api.IdNameObject
import de.evvono.models.api.Model

/**
 * ArrayAdapter that holds Models as children
 * of Brand items.
 */
class ModelsAdapter(
        context: Context,
        private val layoutResId: Int,
        private val brand: Brand,
        selectedId: String?) : ArrayAdapter<IdNameObject>(context, layoutResId) {

    /** layout inflater setup via constructor */
    private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /** the "Any" row is added only if this is null */
    private val selectedId: String? = selectedId

    /** holder pattern */
    internal class Holder {

        var label: TextView? = null
    }

    /**
     * init child items using models of the given brand
     */
    init {
        // This init block runs after inflater and selectedId are assigned because it is declared
        // below them. If it were moved above them, buildItems would see selectedId as null and
        // always add the "Any" row.
        addAll(buildItems())
    }

    /**
     * Get @param [Brand] instance of Adapter
     */
    fun getBrand(): Brand {
        return brand
    }

    /**
     * Generate list of the current model and submodels
     */
    private fun buildItems(): List<IdNameObject> {

        val items: MutableList<IdNameObject> = ArrayList()
        val models = brand.models
        if (models != null && !models.isEmpty()) {
            var otherModel: IdNameObject? = null
            // Sorts the brand's own models list in place, case-insensitively by name.
            models.sortWith(Comparator { m1: Model, m2: Model -> compareModels(m1, m2) })
            for (model in models) {
                // the "andere" model is moved to the end of the list
                if (model.name != "andere") {
                    items.add(IdNameObject(model.id, model.name))
                } else {
                    otherModel = IdNameObject(model.id, model.name)
                }
                val variants = model.variants
                if (variants != null && !variants.isEmpty()) {
                    variants.sortWith(Comparator { o1: IdNameObject, o2: IdNameObject -> compareVariants(o1, o2) })
                    for (variant in variants) {
                        // Two leading spaces indent variants under their model.
                        items.add(IdNameObject(variant.id, "  ${variant.name}"))
                    }
                }
            }

            if(otherModel != null)
                items.add(items.size, otherModel)
        }

        if (selectedId == null) {
            // The "Any" row uses the brand's id and shifts every other row down by one.
            items.add(0, IdNameObject(brand.id,
                    context.getString(R.string.any))
            )
        }
        return items
    }

    /**
     * Override to keep all logic of instansiating and setting up the view
     * withut populating current activity class.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val viewHolder: Holder
        var v = view
        if (v == null) {
            viewHolder = Holder()
            v = inflater.inflate(layoutResId, parent, false)!!
            viewHolder.label = v.findViewById<View>(R.id.txt_label) as TextView
        } else {
            // Recycled views carry the Holder set as their tag below.
            viewHolder = v.tag as Holder
        }
        val item = getItem(position)
        viewHolder.label!!.text = item?.name
        v.tag = viewHolder
        return v
    }

    companion object {

        /**
         * Compare method for comparing inner models.
         * Sorts to alphabetic listing
         */
        private fun compareVariants(o1: IdNameObject, o2: IdNameObject): Int {
            return o1.name.compareTo(o2.name, ignoreCase = true)
        }

        /**
         * Compare method for comparing inner models.
         * Sorts to alphabetic listing
         */
        private fun compareModels(m1: Model, m2: Model): Int {
            return m1.name.compareTo(m2.name, ignoreCase = true)
        }
    }
}
