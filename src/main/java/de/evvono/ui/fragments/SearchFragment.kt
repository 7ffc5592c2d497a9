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
import listeners.RowFilterListener
import app.mvp.viewstate.PkwFormView
import app.presenter.SearchPresenter2
import app.prefs.KeyboardUtils
import app.prefs.SearchMapper
import activities.HostActivityWithProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragment : BaseFragment(), PkwFormView {

    @BindView
    lateinit var vatableCheckBox: ColoredCheckBox

    @BindView
    lateinit var powerSwitcherKw: SelectableTextView

    @BindView
    lateinit var powerSwitcherPs: SelectableTextView

    @BindView
    lateinit var powerUnitFrom: TextView

    @BindView
    lateinit var powerUnitTo: TextView

    @BindView
    lateinit var priceRangeBar: SearchFilterRangeBar

    @BindView
    lateinit var priceRangeFrom: AppCompatEditText

    @BindView
    lateinit var priceRangeTo: AppCompatEditText

    @BindView
    lateinit var registrationRangeBar: SearchFilterRangeBar

    @BindView
    lateinit var registrationRangeFrom: AppCompatEditText

    @BindView
    lateinit var registrationRangeTo: AppCompatEditText

    @BindView
    lateinit var mileageRangeBar: SearchFilterRangeBar

    @BindView
    lateinit var mileageRangeFrom: AppCompatEditText

    @BindView
    lateinit var mileageRangeTo: AppCompatEditText

    @BindView
    lateinit var powerRangeBar: SearchFilterRangeBar

    @BindView
    lateinit var powerRangeFrom: FromToEditText

    @BindView
    lateinit var powerRangeTo: FromToEditText

    @BindView
    lateinit var fuelTypeFilter: SearchFilterFlexRowView

    @BindView
    lateinit var doorsAmountFilter: SearchFilterFlexRowView

    @BindView
    lateinit var seatsFilter: SearchFilterFlexRowView

    @BindView
    lateinit var carOwnerFilter: SearchFilterFlexRowView

    @BindView
    lateinit var gearTypeFilter: SearchFilterFlexRowView

    @BindView
    lateinit var bodyTypeFilter: SearchFilterFixedRowView

    @BindView
    lateinit var colorFilter: SearchFilterFixedRowView

    @BindView
    lateinit var innerColorFilter: SearchFilterFixedRowView

    @BindView
    lateinit var innerTypeFilter: SearchFilterFixedRowView

    @BindView
    lateinit var ageTypeFilter: SearchFilterFixedRowView

    @BindView
    lateinit var motFilter: SearchFilterFixedRowView

    @BindView
    lateinit var emStickerFilter: SearchFilterFixedRowView

    @BindView
    lateinit var emClassFilter: SearchFilterFixedRowView

    @BindView
    lateinit var priceClassFilter: SearchFilterFixedRowView

    private val viewCache = mutableMapOf<Int, View?>()

    lateinit var searchPresenter: SearchPresenter2

    private var search: Search? = null

    /**
     * Exactly one switcher is selected, and both unit labels follow the presenter's current unit.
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

    private fun restoreRange(from: AppCompatEditText, to: AppCompatEditText,
                             range: RangeBar, fromValue: String?, toValue: String?, assets: LabelValidValues?) {
        // A null bound shows the "any" label in the muted colour. A set bound shows its value in
        // the primary colour.
        from.setText(fromValue ?: getString(R.string.any))
        to.setText(toValue ?: getString(R.string.any))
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
            // Pin indices are looked up on the IO dispatcher one after the other, and the pins are
            // set back on Main. The text and colour above are applied at once, before the bar
            // moves.
            GlobalScope.launch(Dispatchers.Main) {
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

    private fun setupPowerSwitchers() {
        val powerSwitcherListener = object : RowFilterListener {
            // Both switchers share this listener. Any state change on either one flips the unit,
            // whatever the state or which one fired, and then rebuilds the power range for the new
            // unit.
            override fun onItemStateChanged(id: String, state: Boolean, position: IntArray) {
                searchPresenter.toggleUnit()
                searchPresenter.initPowerRange(powerRangeBar, powerRangeFrom, powerRangeTo)
            }
        }
        powerSwitcherPs.setStateChangedListener(powerSwitcherListener)
        powerSwitcherKw.setStateChangedListener(powerSwitcherListener)
        // Syncs the switchers and labels with the stored unit before any change is made.
        updatePowerSwitcher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires a non-null container and throws otherwise. The presenter is registered as the
        // base presenter only after the layout is bound.
        val fragment = inflateAndBind(inflater, container!!, R.layout.fragment_search)
        setBasePresenter(searchPresenter)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Stays null when the fragment was built without arguments, and that null is what
            // resume receives.
            search = it.getParcelable(ARG_SEARCH)
        }
    }

    override fun onPause() {
        super.onPause()

        // The current search is persisted every time the fragment leaves the foreground.
        searchPresenter.saveSearch()
    }

    override fun onResume() {
        super.onResume()

        searchPresenter.trackScreenView(R.string.analytics_screen_search)
        // The host is attached and refreshed only when it is a HostActivityWithProgress. Other
        // hosts get no progress or result count.
        searchPresenter.resume(search)
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.attachView()
            activity.refreshContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val activity = interactionListener
        // Mirrors the attach in onResume, and the view cache is emptied together with the views.
        if (activity is HostActivityWithProgress) {
            activity.detachView()
        }
        clearViews()
    }

    override fun onLoadingStarted() = Unit

    override fun onLoadingFinished() = Unit

    override fun setAnyText(textView: AppCompatEditText) {
        textView.setText(R.string.any)
        activity?.run {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorSearchFilterRangeValue))
        }
    }

    override fun setRangeText(textView: AppCompatEditText, value: String?) {
        // Tag 1 marks an integer field whose value gets formatted. A missing or non-Int tag makes
        // the cast throw, and the catch then shows the raw value, as for any other tag.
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

    override fun restorePriceRange(from: String?, to: String?, vatable: String?, labelValidValues: LabelValidValues?) {
        val intFrom = SearchMapper.formatIntString(from)
        val intTo = SearchMapper.formatIntString(to)

        restoreRange(priceRangeFrom, priceRangeTo, priceRangeBar, intFrom, intTo, labelValidValues)

        // Only the exact string "true" selects the checkbox. A null or any other value clears it.
        vatableCheckBox.setSelection(TextUtils.equals(vatable, "true"))
    }

    override fun restoreRegistrationRange(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        restoreRange(registrationRangeFrom, registrationRangeTo, registrationRangeBar, from, to, labelValidValues)
    }

    override fun restoreMileageRange(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        val intFrom = SearchMapper.formatIntString(from)
        val intTo = SearchMapper.formatIntString(to)
        restoreRange(mileageRangeFrom, mileageRangeTo, mileageRangeBar, intFrom, intTo, labelValidValues)
    }

    override fun restorePowerRange(from: String?, to: String?, labelValidValues: LabelValidValues?) {
        // Both bounds go through the presenter's kW conversion before being shown. The switcher is
        // refreshed afterwards so the unit labels match the restored range.
        val powerFrom = searchPresenter.convertPowerToKw(from)
        val powerTo = searchPresenter.convertPowerToKw(to)

        restoreRange(powerRangeFrom, powerRangeTo, powerRangeBar, powerFrom, powerTo, labelValidValues)

        updatePowerSwitcher()
    }

    override fun setFuelTypeText(fuelType: String?) = fuelTypeFilter.restoreSelection(fuelType)

    override fun setDoorsText(text: String?) = doorsAmountFilter.restoreSelection(text)

    override fun setSeatsValue(text: String?) = seatsFilter.restoreSelection(text)

    override fun setOwnerValue(text: String?) = carOwnerFilter.restoreSelection(text)

    override fun setGearTypeText(text: String?) = gearTypeFilter.restoreSelection(text)

    override fun setBodyTypeText(text: String?) = bodyTypeFilter.restoreSelection(text)

    override fun setColorText(text: String?) = colorFilter.restoreSelection(text)

    override fun setInnerColorText(text: String?) = innerColorFilter.restoreSelection(text)

    override fun setInnerTypeText(text: String?) = innerTypeFilter.restoreSelection(text)

    override fun setAgeTypeText(text: String?) = ageTypeFilter.restoreSelection(text)

    override fun setMotText(text: String?) = motFilter.restoreSelection(text)

    override fun setEmStickerText(text: String?) = emStickerFilter.restoreSelection(text)

    override fun setEmClassText(text: String?) = emClassFilter.restoreSelection(text)

    override fun setPriceClassText(text: String?) = priceClassFilter.restoreSelection(text)

    override fun bindParams(params: Params?) {

        // The presenter stores the inverse of the reported state, and the checkbox is set to that
        // same inverse, so the two stay in step.
        vatableCheckBox.setStateChangedListener(object : RowFilterListener {
            override fun onItemStateChanged(id: String, state: Boolean, position: IntArray) {
                searchPresenter.setVatable(!state)
                vatableCheckBox.setSelection(!state)
            }
        })

        setupPowerSwitchers()

        // tag 1 marks fields whose values are shown as formatted integers
        priceRangeFrom.tag = 1
        priceRangeTo.tag = 1
        // Every field read with !! here must be present. A null params, price_from,
        // initial_registration, mileage, power_kw or power_hp throws before the rows below are
        // bound.
        searchPresenter.bindRangeBar(priceRangeBar, priceRangeFrom, priceRangeTo, params?.price_from!!, searchPresenter::setPriceRange)

        searchPresenter.bindRangeBar(registrationRangeBar, registrationRangeFrom, registrationRangeTo, params?.initial_registration!!,
                searchPresenter::setRegistrationRange)

        // Set before bindRangeBar, like the price fields, so mileage values written through
        // setRangeText afterwards are formatted as integers.
        mileageRangeFrom.tag = 1
        mileageRangeTo.tag = 1
        searchPresenter.bindRangeBar(mileageRangeBar, mileageRangeFrom, mileageRangeTo, params?.mileage!!,
                searchPresenter::setMileageRange)

        searchPresenter.bindPowerRange(powerRangeBar, powerRangeFrom, powerRangeTo, params?.power_kw!!, params?.power_hp!!,
                searchPresenter::setPowerRange)

        searchPresenter.bindRow(fuelTypeFilter, params?.fueltype, searchPresenter::setFuelTypeSearchParams)
        searchPresenter.bindRow(doorsAmountFilter, params?.doors, searchPresenter::setDoorsSearchParams)
        searchPresenter.bindRow(seatsFilter, params?.seats, searchPresenter::setSeatsSearchParams)
        searchPresenter.bindRow(carOwnerFilter, params?.ancestors, searchPresenter::setOwnerSearchParams)
        searchPresenter.bindRow(gearTypeFilter, params?.geartype, searchPresenter::setGearTypeSearchParams)

        searchPresenter.bindRowWithValues(bodyTypeFilter, params?.bodytype, params?.bodytype_img, searchPresenter::setBodyTypeSearchParams)
        searchPresenter.bindRowWithValues(colorFilter, params?.color, params?.color_assets, searchPresenter::setColorSearchParams)
        searchPresenter.bindRowWithValues(innerColorFilter, params?.color_interior, params?.color_interior_assets,
                searchPresenter::setInnerColorSearchParams)
        searchPresenter.bindRow(innerTypeFilter, params?.interior_type, searchPresenter::setInnerTypeSearchParams)
        searchPresenter.bindRow(ageTypeFilter, params?.agetype, searchPresenter::setAgeTypeSearchParams)
        searchPresenter.bindRow(motFilter, params?.mot, searchPresenter::setMotSearchParams)
        searchPresenter.bindRowWithValues(emStickerFilter, params?.emission_sticker, params?.emission_sticker_assets,
                searchPresenter::setEmStickerSearchParams)
        searchPresenter.bindRow(emClassFilter, params?.co2_emission, searchPresenter::setCo2EmissionParams)

        searchPresenter.bindRow(priceClassFilter, params?.prediction_class, searchPresenter::setPriceClassParams)
    }

    override fun setRangeBarTicks(rangeBar: RangeBar, start: Float, end: Float, tickInterval: Float) {
        with(rangeBar) {
            setTickStart(start)
            setTickEnd(end)
            setTickInterval(tickInterval)
        }
    }

    override fun setLocationSubtitle(text: String?) {
        // Throws when there is no activity or the view is missing from its layout. Null or empty
        // text shows the "any" filter label.
        val textView = activity?.findViewById<TextView>(R.id.search_filter_location_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    override fun setBrandSubtitle(text: String?, color: String?) {
        val textView = activity?.findViewById<TextView>(R.id.search_filter_brand_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    override fun setExtrasSubtitle(text: String?) {
        val textView = activity?.findViewById<TextView>(R.id.search_filter_extras_subtitle) as TextView
        textView.text = if (text.isNullOrEmpty()) {
            getString(R.string.any_filter)
        } else {
            text
        }
    }

    @OnClick
    fun onLocationClick() = searchPresenter.onLocationClick()

    @OnClick
    fun onBrandModelClick() = searchPresenter.onBrandClick()

    @OnClick
    fun onConfigurationClick() = searchPresenter.onAccessoryClick()

    override fun hideKeyboard() {
        activity?.also {
            KeyboardUtils.hideKeyboard(it, null)
        }
    }

    override fun clearFocus() {
        activity?.also {
            // Once this is smart-cast to non-null, clearFocus() resolves on the focused view, the
            // innermost receiver, not on this fragment's override. With no focused view nothing
            // happens.
            with(it.currentFocus) {
                if (this != null) {
                    clearFocus()
                }
            }
        }
    }

    override fun setLoadingState(isActive: Boolean) {
        // Does nothing unless the host is a HostActivityWithProgress, and the same holds for the
        // result count and hideLoading.
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.setLoadingState(isActive)
        }
    }

    fun onSearchClick() = searchPresenter.onSearchClick()

    override fun setResultCount(count: String) {
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.showResultCount(count)
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun hideLoading() {
        val activity = interactionListener
        if (activity is HostActivityWithProgress) {
            activity.hideLoading()
        }
    }

    fun reloadResults() = searchPresenter.refreshSearch()

    /**
     * Throws unless the fragment is attached to an AppCompatActivity.
     */
    fun createPresenter() = SearchPresenter2(activity as AppCompatActivity)

    companion object Factory {

        private const val ARG_SEARCH = "ARG_SEARCH"

        // The search goes into the arguments bundle, which Android keeps across fragment
        // recreation. onCreate reads it back from there.
        fun create(search: Search): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putParcelable(ARG_SEARCH, search)
            fragment.arguments = args
            return fragment
        }
    }
}
