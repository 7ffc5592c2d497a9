/*
 * Shows the search filter form: ButterKnife binds the range bars, text fields, switchers and
 * filter rows, and a SearchFormPresenter does the work while calling back through the
 * SearchFormView methods here to restore, format and style the views. The Search passed to create
 * is read from the arguments in onCreate, handed to the presenter on every onResume and saved by
 * the presenter on every onPause. setupSearchFilters wires each view to a presenter setter, and
 * the restore methods later write stored values back into the same views. When the host is a
 * HostActivityWithProgress, it receives the search button group, progress state, result count and
 * clear icon. Range pin updates run as coroutines under viewJob, which onDestroyView cancels.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.appyvet.materialrangebar.RangeBar
import de.evvono.R
import de.evvono.models.api.Search
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params
import de.evvono.ui.views.ColoredCheckBox
import de.evvono.ui.views.FromToEditText
import de.evvono.ui.views.SearchFilterFixedRowView
import de.evvono.ui.views.SearchFilterFlexRowView
import de.evvono.ui.views.SearchFilterRangeBar
import de.evvono.ui.views.SelectableTextView
import searchfilter.RowFilterListener
import app.mvp.viewstate.SearchFormView
import app.presenter.SearchFormPresenter
import app.prefs.KeyboardUtils
import app.prefs.SearchMapper
import progress.HostActivityWithProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragment : BaseFragment(), SearchFormView {

    @BindView(R.id.vat_card_checkBox)
    lateinit var vatableCheckBox: ColoredCheckBox

    @BindView(R.id.power_switcher_kw)
    lateinit var powerSwitcherKw: SelectableTextView

    @BindView(R.id.power_switcher_ps)
    lateinit var powerSwitcherPs: SelectableTextView

    @BindView(R.id.search_filter_power_unit_from)
    lateinit var powerUnitFrom: TextView

    @BindView(R.id.search_filter_power_unit_to)
    lateinit var powerUnitTo: TextView

    @BindView(R.id.search_filter_rangebar_price)
    lateinit var priceRangeBar: SearchFilterRangeBar

    @BindView(R.id.search_filter_price_from)
    lateinit var priceRangeFrom: AppCompatEditText

    @BindView(R.id.search_filter_price_to)
    lateinit var priceRangeTo: AppCompatEditText

    @BindView(R.id.search_filter_rangebar_initial_registration)
    lateinit var registrationRangeBar: SearchFilterRangeBar

    @BindView(R.id.search_filter_initial_registration_from)
    lateinit var registrationRangeFrom: AppCompatEditText

    @BindView(R.id.search_filter_initial_registration_to)
    lateinit var registrationRangeTo: AppCompatEditText

    @BindView(R.id.search_filter_rangebar_milage)
    lateinit var mileageRangeBar: SearchFilterRangeBar

    @BindView(R.id.search_filter_milage_from)
    lateinit var mileageRangeFrom: AppCompatEditText

    @BindView(R.id.search_filter_milage_to)
    lateinit var mileageRangeTo: AppCompatEditText

    @BindView(R.id.search_filter_rangebar_power)
    lateinit var powerRangeBar: SearchFilterRangeBar

    @BindView(R.id.search_filter_power_from)
    lateinit var powerRangeFrom: FromToEditText

    @BindView(R.id.search_filter_power_to)
    lateinit var powerRangeTo: FromToEditText

    @BindView(R.id.fuel_type_container)
    lateinit var fuelTypeFilter: SearchFilterFlexRowView

    @BindView(R.id.doors_amount_container)
    lateinit var doorsAmountFilter: SearchFilterFlexRowView

    @BindView(R.id.seats_container)
    lateinit var seatsFilter: SearchFilterFlexRowView

    @BindView(R.id.car_owner_container)
    lateinit var carOwnerFilter: SearchFilterFlexRowView

    @BindView(R.id.gear_type_container)
    lateinit var gearTypeFilter: SearchFilterFlexRowView

    @BindView(R.id.body_type_container)
    lateinit var bodyTypeFilter: SearchFilterFixedRowView

    @BindView(R.id.color_container)
    lateinit var colorFilter: SearchFilterFixedRowView

    @BindView(R.id.inner_color_container)
    lateinit var innerColorFilter: SearchFilterFixedRowView

    @BindView(R.id.inner_type_container)
    lateinit var innerTypeFilter: SearchFilterFixedRowView

    @BindView(R.id.age_type_container)
    lateinit var ageTypeFilter: SearchFilterFixedRowView

    @BindView(R.id.mot_container)
    lateinit var motFilter: SearchFilterFixedRowView

    @BindView(R.id.em_sticker_container)
    lateinit var emStickerFilter: SearchFilterFixedRowView

    @BindView(R.id.em_class_container)
    lateinit var emClassFilter: SearchFilterFixedRowView

    @BindView(R.id.price_class_container)
    lateinit var priceClassFilter: SearchFilterFixedRowView

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Built on first access through createPresenter, which casts the activity to
     * AppCompatActivity. The first access is in onCreateView, so the fragment must be attached to
     * an AppCompatActivity by then.
     */
    val searchPresenter: SearchFormPresenter by lazy { createPresenter() }

    /**
     * Stays null when the fragment was made without arguments. It is not changed after onCreate,
     * so every onResume passes the same object to the presenter.
     */
    private var search: Search? = null

    /**
     * Parent of the pin coroutines started in restoreRange. As a SupervisorJob, one failing child
     * does not cancel its siblings, and cancelChildren leaves the job usable for a later view.
     */
    private val viewJob = SupervisorJob()

    /**
     * Selects exactly one of the two switchers and sets both unit labels from the unit the
     * presenter reports, so the labels and the selection cannot disagree.
     */
    private fun updatePowerSwitcher(): Boolean {
        val isPowerInKw = searchPresenter.isPowerInKw()
        powerSwitcherKw.setSelection(isPowerInKw)
        powerSwitcherPs.setSelection(!isPowerInKw)
        if (isPowerInKw) {
            powerUnitFrom.setText(R.string.kW)
            powerUnitTo.setText(R.string.kW)
        } else {
            powerUnitFrom.setText(R.string.PS)
            powerUnitTo.setText(R.string.PS)
        }
        return isPowerInKw
    }

    /**
     * A null value shows the "any" text in the muted range colour, and a value shows in the
     * primary colour. For example, fromValue null and toValue "5000" give "any" muted on the left
     * and 5000 in primary on the right. Without assets the text is set but the bar's pins are left
     * where they are.
     */
    private fun restoreRange(from: AppCompatEditText, to: AppCompatEditText,
                             range: RangeBar, fromValue: String?, toValue: String?, assets: LabelValidValues?) {
        from.setText(fromValue ?: getString(R.string.any))
        to.setText(toValue ?: getString(R.string.any))
        // Colours need a Context, so while detached only the text changes.
        activity?.run {
            from.setTextColor(ContextCompat.getColor(this, if (fromValue == null) {
                R.color.colorSearchFilterRangeValue
            } else {
                R.color.colorPrimary
            }))
            to.setTextColor(ContextCompat.getColor(this, if (toValue == null) {
                R.color.colorSearchFilterRangeValue
            } else {
                R.color.colorPrimary
            }))
        }
        if (assets != null) {
            // Index lookups run on IO one after the other, then the pins are set on Main, where
            // the view may be touched. Because the job is a child of viewJob, a pending update
            // stops when the view is destroyed.
            GlobalScope.launch(viewJob + Dispatchers.Main) {
                val leftPin = withContext(Dispatchers.IO) {
                    searchPresenter.valueToLowerIndex(assets, fromValue)
                }
                val rightPin = withContext(Dispatchers.IO) {
                    searchPresenter.valueToUpperIndex(assets, toValue)
                }
                range.setRangePinsByIndices(leftPin, rightPin)
            }
        }
    }

    /**
     * Both switchers share one listener, so a change on either one toggles the unit. The power
     * range is then rebuilt so that the bar and fields use the new unit. The final call sets the
     * starting selection.
     */
    private fun setupPowerSwitchers() {
        val powerSwitcherListener = object : RowFilterListener {
            override fun onItemStateChanged(id: String, state: Boolean, position: IntArray) {
                searchPresenter.togglePowerUnit()
                searchPresenter.initPowerRange(powerRangeBar, powerRangeFrom, powerRangeTo)
            }
        }
        powerSwitcherPs.setStateChangedListener(powerSwitcherListener)
        powerSwitcherKw.setStateChangedListener(powerSwitcherListener)
        updatePowerSwitcher()
    }

    /**
     * Requires a non-null container. This is the first access to searchPresenter, so the presenter
     * is built here, after the views are bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragment = inflateAndBind(inflater, container!!, R.layout.fragment_search)
        setBasePresenter(searchPresenter)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            search = it.getParcelable(ARG_SEARCH)
        }
    }

    override fun onPause() {
        super.onPause()

        searchPresenter.saveSearch()
    }

    /**
     * Each resume re-applies the argument Search through the presenter and asks the host to show
     * its search buttons and expand the action bar. onDestroyView hides the buttons again.
     */
    override fun onResume() {
        super.onResume()

        searchPresenter.trackScreenView(R.string.analytics_screen_search)
        searchPresenter.resume(search)
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.showSearchButtonGroup()
            activity.expandActionBar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.hideSearchButtonGroup()
        }
        // Cancels pin updates still running so they do not touch views that are gone, before the
        // cache is cleared.
        viewJob.cancelChildren()
        clearViews()
    }

    fun onLoadingStarted() = Unit

    fun onLoadingFinished() = Unit

    /**
     * Uses the same text and muted colour as restoreRange uses for a null value.
     */
    override fun setRangeTextViewToAny(textView: AppCompatEditText) {
        textView.setText(R.string.any)
        activity?.run {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorSearchFilterRangeValue))
        }
    }

    /**
     * Fields tagged 1 get their value formatted as an integer. A field with no tag or a non-Int
     * tag makes the cast throw, and the catch then writes the raw value. For example, the
     * registration fields are never tagged, so their values are written unchanged.
     */
    override fun setRangeTextViewToValue(textView: AppCompatEditText, value: String?) {
        try {
            val tag = textView.tag as Int
            if (tag == 1) {
                val intTextValue = SearchMapper.formatIntString(value)
                textView.setText(intTextValue)
            } else {
                textView.setText(value)
            }
        } catch (e: Exception) {
            textView.setText(value)
        }

        activity?.run {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * Formats both bounds before restoring, so the fields and the pin lookups get the formatted
     * strings. VAT is selected only for the exact string "true". Null, "TRUE" or any other value
     * leaves it unselected.
     */
    override fun restorePrice(from: String?, to: String?, vatable: String?, labelValidValues: LabelValidValues?) {
        val intFrom = SearchMapper.formatIntString(from)
        val intTo = SearchMapper.formatIntString(to)

        restoreRange(priceRangeFrom, priceRangeTo, priceRangeBar, intFrom, intTo, labelValidValues)

        vatableCheckBox.setSelection(TextUtils.equals(vatable, "true"))
    }

    /**
     * Unlike price and mileage, registration values pass through unformatted.
     */
    override fun restoreInitialRegistration(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        restoreRange(registrationRangeFrom, registrationRangeTo, registrationRangeBar, from, to, labelValidValues)
    }

    override fun restoreMileage(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        val intFrom = SearchMapper.formatIntString(from)
        val intTo = SearchMapper.formatIntString(to)
        restoreRange(mileageRangeFrom, mileageRangeTo, mileageRangeBar, intFrom, intTo, labelValidValues)
    }

    /**
     * Both bounds go through convertPowerToKw before they are shown. The switcher is then
     * refreshed so the unit labels match the presenter's current unit.
     */
    override fun restorePower(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        val powerFrom = searchPresenter.convertPowerToKw(from)
        val powerTo = searchPresenter.convertPowerToKw(to)

        restoreRange(powerRangeFrom, powerRangeTo, powerRangeBar, powerFrom, powerTo, labelValidValues)

        updatePowerSwitcher()
    }

    /**
     * Each single-row restore below hands its stored text to the matching row view's
     * restoreSelection.
     */
    override fun restoreFuelType(fuelType: String?) = fuelTypeFilter.restoreSelection(fuelType)

    override fun restoreDoors(text: String?) = doorsAmountFilter.restoreSelection(text)

    override fun restoreSeats(text: String?) = seatsFilter.restoreSelection(text)

    override fun restoreAncestors(text: String?) = carOwnerFilter.restoreSelection(text)

    override fun restoreGearType(text: String?) = gearTypeFilter.restoreSelection(text)

    override fun restoreBodyType(text: String?) = bodyTypeFilter.restoreSelection(text)

    override fun restoreColor(text: String?) = colorFilter.restoreSelection(text)

    override fun restoreColorInterior(text: String?) = innerColorFilter.restoreSelection(text)

    override fun restoreInteriorType(text: String?) = innerTypeFilter.restoreSelection(text)

    override fun restoreCarType(text: String?) = ageTypeFilter.restoreSelection(text)

    override fun restoreMot(text: String?) = motFilter.restoreSelection(text)

    override fun restoreEmissionSticker(text: String?) = emStickerFilter.restoreSelection(text)

    override fun restoreCo2Emission(text: String?) = emClassFilter.restoreSelection(text)

    override fun restorePredictionClass(text: String?) = priceClassFilter.restoreSelection(text)

    /**
     * Needs a non-null params whose price_from, initial_registration, mileage, power_kw and
     * power_hp are all non-null, because of the non-null assertions. The row lists may be null and
     * are passed on as they are.
     */
    override fun setupSearchFilters(params: Params?) {

        vatableCheckBox.setStateChangedListener(object : RowFilterListener {
            // The presenter gets the inverse of the reported state, and the box is then set to
            // that same inverse value, so the stored flag and the shown selection stay equal.
            override fun onItemStateChanged(id: String, state: Boolean, position: IntArray) {
                searchPresenter.setVatable(!state)
                vatableCheckBox.setSelection(!state)
            }
        })

        setupPowerSwitchers()

        // tag 1 marks fields whose values are shown as formatted integers
        priceRangeFrom.tag = 1
        priceRangeTo.tag = 1
        searchPresenter.bindRangeBar(priceRangeBar, priceRangeFrom, priceRangeTo, params?.price_from!!, searchPresenter::setPriceRange)

        searchPresenter.bindRangeBar(registrationRangeBar, registrationRangeFrom, registrationRangeTo, params?.initial_registration!!,
                searchPresenter::setRegistrationRange)

        // Set before bindRangeBar, like the price fields, so mileage values written through
        // setRangeTextViewToValue afterwards are formatted as integers.
        mileageRangeFrom.tag = 1
        mileageRangeTo.tag = 1
        searchPresenter.bindRangeBar(mileageRangeBar, mileageRangeFrom, mileageRangeTo, params?.mileage!!,
                searchPresenter::setMileageRange)

        // The power bar gets both the kW and the hp value sets, so it can switch units without
        // calling setup again.
        searchPresenter.bindPowerRange(powerRangeBar, powerRangeFrom, powerRangeTo, params?.power_kw!!, params?.power_hp!!,
                searchPresenter::setPowerRange)

        searchPresenter.bindRow(fuelTypeFilter, params?.fueltype, searchPresenter::setFuelType)
        searchPresenter.bindRow(doorsAmountFilter, params?.doors, searchPresenter::setDoorsRange)
        searchPresenter.bindRow(seatsFilter, params?.seats, searchPresenter::setSeatsRange)
        searchPresenter.bindRow(carOwnerFilter, params?.ancestors, searchPresenter::setAncestorsRange)
        searchPresenter.bindRow(gearTypeFilter, params?.geartype, searchPresenter::setGearType)

        // These rows take a second list of assets, such as images or colours, alongside the
        // labels. The rows bound with bindRow take labels only.
        searchPresenter.bindRowWithValues(bodyTypeFilter, params?.bodytype, params?.bodytype_img, searchPresenter::setBodyType)
        searchPresenter.bindRowWithValues(colorFilter, params?.color, params?.color_assets, searchPresenter::setColor)
        searchPresenter.bindRowWithValues(innerColorFilter, params?.color_interior, params?.color_interior_assets,
                searchPresenter::setInteriorColor)
        searchPresenter.bindRow(innerTypeFilter, params?.interior_type, searchPresenter::setInteriorType)
        searchPresenter.bindRow(ageTypeFilter, params?.agetype, searchPresenter::setAgeType)
        searchPresenter.bindRow(motFilter, params?.mot, searchPresenter::setMot)
        searchPresenter.bindRowWithValues(emStickerFilter, params?.emission_sticker, params?.emission_sticker_assets,
                searchPresenter::setEmissionSticker)
        searchPresenter.bindRow(emClassFilter, params?.co2_emission, searchPresenter::setCo2Emission)

        searchPresenter.bindRow(priceClassFilter, params?.prediction_class, searchPresenter::setPredictionClass)
    }

    /**
     * Sets the start, end and interval of the bar's ticks. The presenter chooses the numbers.
     */
    override fun setupRangeBar(rangeBar: RangeBar, start: Float, end: Float, tickInterval: Float) {
        with(rangeBar) {
            setTickStart(start)
            setTickEnd(end)
            setTickInterval(tickInterval)
        }
    }

    /**
     * Looks the subtitle up on the activity, not among the bound views, so the activity must be
     * attached and must hold that view. Null or empty text shows the "any" filter label.
     */
    override fun restoreLocation(text: String?) {
        val textView = activity?.findViewById<TextView>(R.id.search_filter_location_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    /**
     * Uses only the text, with the same empty rule as the location subtitle.
     */
    override fun restoreBrandModel(text: String?, color: String?) {
        val textView = activity?.findViewById<TextView>(R.id.search_filter_brand_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    override fun restoreExtras(text: String?) {
        val textView = activity?.findViewById<TextView>(R.id.search_filter_extras_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    /**
     * Each click is forwarded to the presenter, which decides what opens next.
     */
    @OnClick
    fun onLocationClick() = searchPresenter.onLocationClick()

    @OnClick
    fun onBrandModelClick() = searchPresenter.onBrandClick()

    @OnClick
    fun onConfigurationClick() = searchPresenter.onAccessoryClick()

    /**
     * Runs only while attached, and no view is passed to the keyboard helper.
     */
    override fun hideKeyboard() {
        activity?.also {
            KeyboardUtils.hideKeyboard(it, null)
        }
    }

    override fun clearCurrentFocus() {
        activity?.also {
            // Once this is smart-cast to non-null, clearFocus() resolves on the focused view, the
            // innermost receiver. With no focused view nothing happens.
            with(it.currentFocus) {
                if (this != null) {
                    clearFocus()
                }
            }
        }
    }

    fun setLoadingState(isActive: Boolean) {
        // Does nothing unless the host is a HostActivityWithProgress, and the same holds for the
        // result count and hideSearchButtonProgress.
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            if (isActive) activity.showSearchProgress() else activity.hideSearchProgress()
        }
    }

    fun onSearchClick() = searchPresenter.onSearchClick()

    /**
     * Reaches the host through setLoadingState, while hideSearchButtonProgress calls
     * hideSearchProgress directly. Both end in the same pair of host calls.
     */
    override fun showSearchButtonProgress() = setLoadingState(true)

    // The action bar's clear button is shown active while the search can be cleared.
    override fun setClearButtonState(enabled: Boolean) {
        (interactionListener as? HostActivityWithProgress)?.setTrashIcon(enabled)
    }

    // The host asks for the location permission and then looks the location up.
    override fun requestLastKnownLocation() {
        (interactionListener as? HostActivityWithProgress)?.requestPermissions()
    }

    /**
     * The count string becomes the search button text as given, with no formatting here.
     */
    override fun updateCarsCount(count: String) {
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.setSearchButtonText(count)
        }
    }

    /**
     * Also called from onDestroyView, so the cache is emptied each time the view goes away.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    override fun hideSearchButtonProgress() {
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.hideSearchProgress()
        }
    }

    /**
     * Lets outside code ask the presenter to run the current search again.
     */
    fun reloadResults() = searchPresenter.refreshSearch()

    /**
     * Called only through the lazy searchPresenter, so it runs at most once per fragment.
     */
    fun createPresenter() = SearchFormPresenter(activity as AppCompatActivity)

    /**
     * create stores the Search under ARG_SEARCH in the arguments Bundle, which onCreate reads
     * back. Fragment arguments are kept when the framework re-creates the fragment.
     */
    companion object Factory {

        private const val ARG_SEARCH = "ARG_SEARCH"

        fun create(search: Search): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putParcelable(ARG_SEARCH, search)
            fragment.arguments = args
            return fragment
        }
    }
}
