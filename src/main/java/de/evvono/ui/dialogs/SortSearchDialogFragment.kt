/*
 * Shows a dialog of sort options for a search, highlights one, and reports the chosen sort key on
 * OK. The factory puts the current key into the arguments. onCreateView gathers the option views,
 * resolves the highlight colors and then marks the option for that key. Each tap resets every
 * option to the default color, highlights the tapped one and records its key in selectedSort,
 * which onOkClick hands to the listener before closing. The default option maps to a null key.
 */
package de.evvono.ui.dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import app.listeners.SearchErrorListener

class SortSearchDialogFragment : SearchBaseDialogFragment() {

    @BindView(R.id.sort_search_tv_default)
    lateinit var tvDefault: TextView

    @BindView(R.id.sort_search_tv_price_asc)
    lateinit var tvPriceAsc: TextView

    @BindView(R.id.sort_search_tv_price_desc)
    lateinit var tvPriceDesc: TextView

    @BindView(R.id.sort_search_tv_created_at_asc)
    lateinit var tvCreatedAtAsc: TextView

    @BindView(R.id.sort_search_tv_created_at_desc)
    lateinit var tvCreatedAtDesc: TextView

    @BindView(R.id.sort_search_tv_registration_asc)
    lateinit var tvRegistrationAsc: TextView

    @BindView(R.id.sort_search_tv_registration_desc)
    lateinit var tvRegistrationDesc: TextView

    @BindView(R.id.sort_search_tv_mileage_asc)
    lateinit var tvMileageAsc: TextView

    @BindView(R.id.sort_search_tv_mileage_desc)
    lateinit var tvMileageDesc: TextView

    /**
     * This is the key of the highlighted option, such as "price-asc", and null stands for the
     * default option.
     */
    private var selectedSort: String? = null
    /**
     * These are fallbacks, used only when activity is null and the resource colors are not resolved.
     */
    private var selectedColor: Int = Color.RED
    private var defaultColor: Int = Color.DKGRAY
    /**
     * This list holds every option view, so all of them can be reset to the default color in one
     * pass.
     */
    private val sortViews: ArrayList<TextView> = ArrayList()

    companion object Factory {

        fun newInstance(
                sort: String?,
                listener: SearchErrorListener
        ): SortSearchDialogFragment {
            val dialogInstance = SortSearchDialogFragment()
            dialogInstance.setListener(listener)

            val bundle = Bundle()

            // A null sort stays out of the bundle, so applySort then gets null and selects the
            // default option.
            sort?.let {
                bundle.putString("ARG_SORT", sort)
            }

            dialogInstance.arguments = bundle
            return dialogInstance
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflateView(
                inflater,
                container,
                R.layout.dialog_fragment_sort)

        // This reads the bound view fields, so it must follow inflateView.
        collectSortViews()

        // Colors are resolved before applySort, so the first highlight uses the resource color
        // rather than the fallback.
        activity?.let { activity ->
            selectedColor = ContextCompat.getColor(activity, R.color.colorPrimary)
            defaultColor = ContextCompat.getColor(activity, R.color.nd_text_default)
        }

        val bundle = arguments
        if (bundle != null) {
            applySort(bundle.getString("ARG_SORT"))
        }

        // With no listener set, the dialog closes right away.
        peekListener ?: dismiss()

        return view
    }

    @OnClick
    fun onOkClick() {
        // This reports the last tapped key, or the one applied from the arguments if nothing was
        // tapped.
        getSortListener()?.onSortChanged(selectedSort)
        dismissDialog()
    }

    @OnClick
    fun onSortItemClick(view: View) {
        // The earlier highlight is cleared first; without this, several options would show as
        // selected.
        resetSortColors()
        when (view.id) {
            R.id.sort_search_tv_default -> {
                // The empty key becomes null in selectSortView.
                selectSortView(view as TextView, "")
            }
            R.id.sort_search_tv_price_asc -> {
                selectSortView(view as TextView, "price-asc")
            }
            R.id.sort_search_tv_price_desc -> {
                selectSortView(view as TextView, "price-desc")
            }
            R.id.sort_search_tv_mileage_asc -> {
                selectSortView(view as TextView, "mileage-asc")
            }
            R.id.sort_search_tv_mileage_desc -> {
                selectSortView(view as TextView, "mileage-desc")
            }
            R.id.sort_search_tv_created_at_asc -> {
                selectSortView(view as TextView, "created_at-asc")
            }
            R.id.sort_search_tv_created_at_desc -> {
                selectSortView(view as TextView, "created_at-desc")
            }
            R.id.sort_search_tv_registration_asc -> {
                selectSortView(view as TextView, "initial_registration-asc")
            }
            R.id.sort_search_tv_registration_desc -> {
                selectSortView(view as TextView, "initial_registration-desc")
            }
        }
    }

    /**
     * Any key not listed, including null and "", selects the default option. No reset is done
     * here, since this runs once while building the view, before any option has been highlighted.
     */
    private fun applySort(sort: String?) {
        when (sort) {
            "price-asc" -> {
                selectSortView(tvPriceAsc, "price-asc")
            }
            "price-desc" -> {
                selectSortView(tvPriceDesc, "price-desc")
            }
            "mileage-asc" -> {
                selectSortView(tvMileageAsc, "mileage-asc")
            }
            "mileage-desc" -> {
                selectSortView(tvMileageDesc, "mileage-desc")
            }
            "created_at-asc" -> {
                selectSortView(tvCreatedAtAsc, "created_at-asc")
            }
            "created_at-desc" -> {
                selectSortView(tvCreatedAtDesc, "created_at-desc")
            }
            "initial_registration-asc" -> {
                selectSortView(tvRegistrationAsc, "initial_registration-asc")
            }
            "initial_registration-desc" -> {
                selectSortView(tvRegistrationDesc, "initial_registration-desc")
            }
            else -> {
                selectSortView(tvDefault, "")
            }
        }
    }

    private fun selectSortView(view: TextView, sort: String) {
        // The default option's empty key turns into null, so the listener gets null for the
        // default sort.
        selectedSort = if (sort == "") {
            null
        } else {
            sort
        }
        view.setTextColor(selectedColor)
    }

    private fun collectSortViews() {
        sortViews.add(tvDefault)
        sortViews.add(tvPriceAsc)
        sortViews.add(tvPriceDesc)
        sortViews.add(tvCreatedAtAsc)
        sortViews.add(tvCreatedAtDesc)
        sortViews.add(tvRegistrationAsc)
        sortViews.add(tvRegistrationDesc)
        sortViews.add(tvMileageAsc)
        sortViews.add(tvMileageDesc)
    }

    private fun resetSortColors() {
        for (sort in sortViews) {
            sort.setTextColor(defaultColor)
        }
    }

    fun getSortListener(): SearchErrorListener? {
        return super.listener as SearchErrorListener
    }
}
