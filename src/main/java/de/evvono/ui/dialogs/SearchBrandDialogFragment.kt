/*
 * Lets the user review and edit brand/model selections for a search. The arguments carry a
 * parcelable Brands object and two search-parameter strings, one for included and one for excluded
 * selections. SearchMapper.mergeBrandModels parses each string into an insertion-ordered map. Each
 * included entry becomes a row with a header, an optional variant field that writes back through
 * VariantTextWatcher, and a delete button. OK joins both maps back into comma-separated strings
 * for BrandModelDialogListener. The include button asks the listener for a selection, and
 * setBrandModelSelection renders it in mode 0.
 */
package de.evvono.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import de.evvono.models.BrandModelSelectionObject
import de.evvono.models.api.Brands
import app.listeners.BrandModelDialogListener
import app.prefs.SearchMapper

/**
 * Search brand model selection dialog
 */
class SearchBrandDialogFragment : SearchBaseDialogFragment() {

    /**
     * Passed to every mergeBrandModels call; if it stays null, onCreateView dismisses the dialog.
     */
    private var brands: Brands? = null
    /**
     * Mode 0 is the including mode; setBrandModelSelection renders only in this mode, and
     * loadBrandModels passes mode == 0 as modeEdit.
     */
    private var mode = 0
    /**
     * The LinkedHashMap keeps insertion order, so both the rows and the joined parameter string
     * follow the order entries were added; rows delete entries by key.
     */
    private val brandModels = LinkedHashMap<String, BrandModelSelectionObject>()
    /**
     * Filled only from the exclude argument, never rendered as rows, and joined back on OK.
     */
    private val excludedBrandModels = LinkedHashMap<String, BrandModelSelectionObject>()

    @BindView(R.id.brand_model_include_container)
    lateinit var includeContainer: LinearLayout

    /**
     * cache of views by id
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * Entries with a null or empty modelId get no variant field. Other entries get the field
     * pre-filled from textVariant and a watcher that writes edits into the map. In edit mode every
     * field with a model requests focus, so the last such row in map order ends up focused.
     */
    private fun bindVariantInput(
            brandModelItemView: View,
            brandModelSelection: Map.Entry<String, BrandModelSelectionObject>,
            brandModels: LinkedHashMap<String, BrandModelSelectionObject>,
            modeEdit: Boolean) {

        val variantEdit = brandModelItemView.findViewById<View>(R.id.brand_model_variant) as AppCompatEditText

        //variant input only for entries with a model
        if (brandModelSelection.value.modelId.isNullOrEmpty()) {
            //hide variant input
            variantEdit.visibility = View.GONE
        } else {
            variantEdit.setText(brandModelSelection.value.textVariant)

            //setup variant input
            variantEdit.addTextChangedListener(
                    VariantTextWatcher(
                            brandModels, brandModelSelection
                    )
            )

            if (modeEdit) {
                variantEdit.requestFocus()
            }
        }
    }

    /**
     * Rows are inflated with attachToRoot false and inserted at childPosition, which counts 0, 1,
     * 2…, so they appear in map order. The caller has already cleared the container.
     */
    private fun populateVariantList(
            brandModelIncludeContainer: LinearLayout, brandModels: LinkedHashMap<String, BrandModelSelectionObject>, modeEdit: Boolean) {
        if (brandModels.isNotEmpty()) {
            var childPosition = 0
            for (brandModelSelection in brandModels.entries) {
                //injecting view into list
                val entryView = layoutInflater.inflate(
                        R.layout.layout_brand_model_variant_item,
                        brandModelIncludeContainer,
                        false
                )
                //title
                val brandHeader = entryView.findViewById<View>(R.id.brand_model) as TextView
                brandHeader.text = brandModelSelection.value.brandModelText
                // Variant input
                bindVariantInput(entryView, brandModelSelection, brandModels, modeEdit)
                //remove entry
                bindDeleteButton(brandModelIncludeContainer, entryView, brandModelSelection, brandModels)
                //Add brand + model + variant(optional) to container
                brandModelIncludeContainer.addView(entryView, childPosition)
                childPosition += 1
            }
        }
    }


    /**
     * Called from onCreateView with the default mode 0, so included entries are rendered editable;
     * excluded entries are only parsed into their map.
     */
    private fun loadBrandModels(brandModelsArg: String?, excludedBrandModelsArg: String?) {
        renderBrandModels(includeContainer, brandModels, brandModelsArg, mode == 0)
        if (excludedBrandModelsArg != null) {
            SearchMapper.mergeBrandModels(excludedBrandModelsArg, brands, excludedBrandModels)
        }
    }

    /**
     * Returns null for an empty map and otherwise joins each searchParamString with commas;
     * entries "p1" and "p2" give "p1,p2". A comma is added only once the accumulated text is
     * non-empty, so entries "" and "q" give "q".
     */
    private fun joinSearchParams(selectedBrandModels: LinkedHashMap<String, BrandModelSelectionObject>): String? {
        var searchParamBrandModels: String? = null
        if (selectedBrandModels.isNotEmpty()) {
            searchParamBrandModels = ""
            for (brandModelSelection in selectedBrandModels.entries) {
                if (searchParamBrandModels.isNotEmpty()) {
                    searchParamBrandModels += ","
                }
                searchParamBrandModels += brandModelSelection.value.searchParamString
            }
        }
        return searchParamBrandModels
    }

    /**
     * Removes all rows, merges the parsed argument into the map and re-renders every map entry,
     * not only the new ones. With a null argument, only the rows are removed.
     */
    private fun renderBrandModels(
            brandModelIncludeContainer: LinearLayout,
            brandModels: LinkedHashMap<String, BrandModelSelectionObject>,
            brandModelsArg: String?,
            modeEdit: Boolean) {

        //clear
        brandModelIncludeContainer.removeAllViews()

        //got data ready for parse
        if (brandModelsArg != null) {
            SearchMapper.mergeBrandModels(brandModelsArg, brands, brandModels)
            // Render selected items to view
            populateVariantList(brandModelIncludeContainer, brandModels, modeEdit)
        } // End got data ready
    }

    /**
     * Each delete button captures its own row and map entry; a click removes both, so the entry is
     * missing from the string sent on OK.
     */
    private fun bindDeleteButton(
            brandModelIncludeContainer: LinearLayout,
            brandModelItemView: View,
            brandModelSelectionView: Map.Entry<String, BrandModelSelectionObject>,
            brandModels: LinkedHashMap<String, BrandModelSelectionObject>) {

        val deleteBrandModelButton = brandModelItemView.findViewById<View>(R.id.delete_brand_btn) as ImageView
        deleteBrandModelButton.setOnClickListener { v ->
            removeBrandModel(
                    brandModels, brandModelSelectionView, brandModelIncludeContainer, brandModelItemView, v)
        }
    }

    private fun removeBrandModel(
            brandModels: LinkedHashMap<String, BrandModelSelectionObject>,
            brandModelSelectionView: Map.Entry<String, BrandModelSelectionObject>,
            brandModelIncludeContainer: LinearLayout,
            brandModelItemView: View, v: View) {
        brandModels.remove(brandModelSelectionView.key)
        brandModelIncludeContainer.removeView(brandModelItemView)
    }

    /**
     * In mode 0 the selection's searchParamString is merged into the included map and all rows are
     * rebuilt in edit mode; in other modes only the mode is stored.
     */
    fun setBrandModelSelection(brandModel: BrandModelSelectionObject?, mode: Int) {
        this.mode = mode
        if (this.mode == 0) { //including mode

            renderBrandModels(includeContainer, brandModels, brandModel?.searchParamString, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, R.layout.dialog_fragment_brand_model)

        //arguments
        if (arguments != null) {
            // An IllegalArgumentException from reading or parsing the arguments is only logged; if
            // brands stayed null, the check below dismisses the dialog.
            try {
                brands = arguments!!.getParcelable(ARG_BRANDS)
                //got lists of included and excluded models
                loadBrandModels(
                        arguments!!.getString(ARG_BRAND_MODEL),
                        arguments!!.getString(ARG_EX_BRAND_MODEL))


            } catch (iae: IllegalArgumentException) {
                iae.printStackTrace()
            }

        }
        //end arguments
        //check brands
        if (brands == null || peekListener == null) {
            // Both the brands and a listener are required; without either, the dialog closes right
            // away.
            dismiss()
        }

        return view
    }

    @Suppress("unused")
    @OnClick(R.id.brand_model_include_car)
    fun onIncludeCarClick() {
        // Passes 0, the same value setBrandModelSelection treats as including mode.
        brandModelListener.onBrandSelectionIndex(0)
    }

    @Suppress("unused")
    @OnClick(R.id.circle_ok)
    fun onOkClick() {
        // For example, included entries "p1" and "p2" with no excluded entries produce
        // onBrandModelChanged("p1,p2", null).
        brandModelListener.onBrandModelChanged(joinSearchParams(brandModels),
                joinSearchParams(excludedBrandModels))

        dismissDialog() //close
    }

    /**
     *
     * @return listener for the brand model dialog
     */
    val brandModelListener: BrandModelDialogListener
        get() = listener as BrandModelDialogListener

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {

        //argument
        private const val ARG_BRANDS = "ARG_BRANDS"
        private const val ARG_BRAND_MODEL = "ARG_BRAND_MODEL"
        private const val ARG_EX_BRAND_MODEL = "ARG_EX_BRAND_MODEL"

        /**
         * create SearchBrand dialog instance with listener for searches
         *
         * @param listener listener for BrandModel dialog
         * @param brands parcelable brands
         * @param include search param string of included brands+models+variant
         * @param exclude search param string of excluded brands+models+variant
         * @return brand model dialog fragment
         */
        fun newInstance(
                brands: Brands,
                include: String?,
                exclude: String?,
                listener: BrandModelDialogListener): SearchBrandDialogFragment {
            val fragment = SearchBrandDialogFragment()
            fragment.setListener(listener)
            val args = Bundle()
            args.putParcelable(ARG_BRANDS, brands)
            // A null include or exclude string is left out of the bundle, so getString later
            // returns null and nothing is rendered or merged for it.
            if (include != null)
                args.putString(ARG_BRAND_MODEL, include)
            if (exclude != null)
                args.putString(ARG_EX_BRAND_MODEL, exclude)
            fragment.arguments = args
            return fragment
        }
    }
}
