/*
 * Keeps one mutable search model for a search form, writes user input into it, and shows it back
 * on the attached view. Widget callbacks, range bars, text fields and dialog listeners each write
 * into `search`. They then call `refreshIfReady`, which asks the repository for a result count and
 * updates the search button. `onFirstViewAttach` loads the filter parameters in the background,
 * and `resume` waits for that job before restoring a passed or saved search. The `isUpdating` flag
 * is raised while the model is pushed to the view, so programmatic changes neither trigger counts
 * nor loop back through the text watchers.
 */
package app.presenter

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.fragments.FragmentNavigator
import app.listeners.BrandModelDialogListener
import app.listeners.ExtrasListener
import app.listeners.LocationDialogListener
import app.mvp.viewstate.SearchFormView
import app.prefs.PkwSharedPrefManager
import app.prefs.SearchMapper
import app.prefs.ValidValueLookup
import app.repo.Callback
import app.repo.PkwRepository
import app.search.SearchDefaults
import searchfilter.SearchFilterInteractionListener
import searchfilter.SearchFilterContainer
import com.google.gson.Gson
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.BrandModelSelectionObject
import de.evvono.models.api.Search
import de.evvono.models.api.TotalCount
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params
import de.evvono.ui.dialogs.SearchBrandDialogFragment
import de.evvono.ui.views.FromToEditText
import de.evvono.ui.views.SearchFilterRangeBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

/**
 * Acts as the listener for the brand/model, extras and location dialogs, so those dialogs report
 * their results straight back into `search`. The activity is kept for colors and for showing
 * dialogs and fragments.
 */
class SearchFormPresenter(private val activity: AppCompatActivity) : BasePresenter<SearchFormView>(),
    BrandModelDialogListener,
    ExtrasListener,
    LocationDialogListener {

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var pkwSharedPrefManager: PkwSharedPrefManager

    @Inject
    lateinit var pkwRepository: PkwRepository

    @Inject
    lateinit var resources: Resources

    /**
     * Fills the injected `lateinit` fields during construction, so they are ready before any
     * method below runs.
     */
    init {
        PkwApplication.pkwGraph.injectSearchFormPresenter(this)
    }

    /**
     * The single search model that every setter, restore step, count request and save works on;
     * replaced wholesale by `resume` and `refreshSearch`.
     */
    private var search: Search = Search()
    /**
     * Filter parameters loaded in `onFirstViewAttach`; null until that job finishes, so restore
     * steps pass null value sets before then.
     */
    private var params: Params? = null
    /**
     * Formatted result count from the last successful count request, passed as the title when the
     * results are opened.
     */
    private var savedSearchName: String? = null
    /**
     * While true, `refreshIfReady` does nothing and the range text watchers ignore changes, so
     * that pushing values into widgets does not re-enter the model.
     */
    private var isUpdating: Boolean = false

    /**
     * Job that loads `params`; `resume` joins it, so a restore runs only after the parameters are
     * set.
     */
    private var initJob: Job? = null
    /**
     * Latest range-bar handling job; a new pin change cancels it so only the newest position is
     * applied.
     */
    private var rangeJob: Job? = null

    /**
     * A null `search` means the form is restored from the JSON saved by `saveSearch`; if nothing
     * was saved, the current model stays as it is.
     */
    fun resume(search: Search?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Waits for the parameter load so that `applySearchToView` can pass the mileage, price
            // and power value sets.
            initJob?.join()

            if (search == null) {
                pkwSharedPrefManager.savedSearchJson()?.let {
                    this@SearchFormPresenter.search = Gson().fromJson(it, Search::class.java)
                    withContext(Dispatchers.Main) {
                        applySearchToView()
                    }
                }
            } else {
                this@SearchFormPresenter.search = search
                withContext(Dispatchers.Main) {
                    applySearchToView()
                }
            }

            // Runs in both branches, so the result count follows even when nothing
            // was restored.
            withContext(Dispatchers.Main) {
                refreshIfReady()
            }
        }
    }

    fun setAgeType(value: String?) {
        trackTiming(R.string.analytics_event_extras_age)
        search.agetype = value
    }

    fun setBodyType(value: String?) {
        trackTiming(R.string.analytics_event_extras_body)
        search.bodytype = value
    }

    fun setCo2Emission(value: String?) {
        trackTiming(R.string.analytics_event_extras_co2)
        search.co2_emission = value
    }

    fun setColor(value: String?) {
        trackTiming(R.string.analytics_event_extras_color)
        search.color = value
    }

    fun setDoorsRange(value: String?) {
        trackTiming(R.string.analytics_event_extras_dors)
        val range = SearchMapper.splitFromTo(value)
        search.doors_from = range.from
        search.doors_to = range.to
    }

    fun setEmissionSticker(value: String?) {
        trackTiming(R.string.analytics_event_extras_es)
        search.emission_sticker = value
    }

    fun setFuelType(value: String?) {
        trackTiming(R.string.analytics_event_extras_fuel)
        search.fueltype = value
    }

    fun setGearType(value: String?) {
        trackTiming(R.string.analytics_event_extras_gear)
        search.geartype = value
    }

    fun setInteriorColor(value: String?) {
        trackTiming(R.string.analytics_event_extras_ci)
        search.color_interior = value
    }

    fun setInteriorType(value: String?) {
        trackTiming(R.string.analytics_event_extras_ic)
        search.interior_type = value
    }

    fun setMileageRange(valueFrom: String?, valueTo: String?, isUser: Boolean) {
        if (isUser) {
            trackTiming(R.string.analytics_event_extras_km)
        }
        search.mileage_from = valueFrom
        search.mileage_to = valueTo
    }

    fun setMot(value: String?) {
        trackTiming(R.string.analytics_event_extras_mot)
        search.mot = value
    }

    fun setAncestorsRange(value: String?) {
        trackTiming(R.string.analytics_event_extras_ancestors)
        val range = SearchMapper.splitFromTo(value)
        search.ancestors_from = range.from
        search.ancestors_to = range.to
    }

    fun setPowerRange(valueFrom: String?, valueTo: String?, isUser: Boolean) {
        if (isUser) {
            trackTiming(R.string.analytics_event_extras_power)
        }
        search.power_from = toPowerString(valueFrom)
        search.power_to = toPowerString(valueTo)
    }

    fun setPredictionClass(value: String?) {
        trackTiming(R.string.analytics_event_extras_prd_class)
        search.prediction_class = value
    }

    fun setPriceRange(valueFrom: String?, valueTo: String?, isUser: Boolean) {
        if (isUser) {
            trackTiming(R.string.analytics_event_extras_price)
        }
        search.price_from = valueFrom
        search.price_to = valueTo
    }

    fun setRegistrationRange(valueFrom: String?, valueTo: String?, isUser: Boolean) {
        if (isUser) {
            trackTiming(R.string.analytics_event_extras_registration)
        }
        search.initial_registration_from = valueFrom
        search.initial_registration_to = valueTo
    }

    fun setSeatsRange(value: String?) {
        trackTiming(R.string.analytics_event_extras_seats)
        val range = SearchMapper.splitFromTo(value)
        search.seats_from = range.from
        search.seats_to = range.to
    }

    /**
     * Unlike the other setters, this one refreshes the count itself; the others rely on their
     * caller, such as the row or range listeners, to call `refreshIfReady`. Checked gives "true"
     * and unchecked gives null, so the field drops out of the search instead of holding "false".
     */
    fun setVatable(value: Boolean) {
        trackTiming(R.string.analytics_event_extras_vatable)
        search.vatable = if (value) "true" else null
        refreshIfReady()
    }

    /**
     * The preference picks between the kW and hp value sets, so the bar and fields show the unit
     * the user chose.
     */
    fun bindPowerRange(
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        values_kw: LabelValidValues,
        values_hp: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit
    ) {
        val relevantParams = if (isPowerInKw()) values_kw else values_hp
        bindRangeBar(
            rangeBar,
            editTextFrom,
            editTextTo,
            relevantParams,
            rangeFilterValuesChanged
        )
    }

    /**
     * Wires the text fields first and then the bar; the fields and the bar each update the other
     * and both report through `rangeFilterValuesChanged`.
     */
    fun bindRangeBar(
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        values: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit
    ) {
        setupEditTexts(rangeBar, editTextFrom, editTextTo, values, rangeFilterValuesChanged)
        setupRangeBar(rangeBar, editTextFrom, editTextTo, values, rangeFilterValuesChanged)
    }

    private fun setupEditTexts(
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        rangeParams: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit
    ) {
        editTextFrom.onFocusChangeListener = createFocusListener()
        editTextTo.onFocusChangeListener = createFocusListener()
        // Removes the watchers left by an earlier binding, so rebinding a `FromToEditText`
        // replaces its watcher instead of stacking another.
        if (editTextFrom is FromToEditText) {
            editTextFrom.clearTextWatchers()
        }
        if (editTextTo is FromToEditText) {
            editTextTo.clearTextWatchers()
        }
        editTextFrom.addTextChangedListener(
            createTextWatcher(editTextFrom, rangeBar, editTextFrom, editTextTo, rangeParams, rangeFilterValuesChanged, true)
        )
        editTextTo.addTextChangedListener(
            createTextWatcher(editTextTo, rangeBar, editTextFrom, editTextTo, rangeParams, rangeFilterValuesChanged, false)
        )
        editTextFrom.setOnKeyListener(createKeyListener())
        editTextTo.setOnKeyListener(createKeyListener())
    }

    private fun setupRangeBar(
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        rangeParams: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit
    ) {
        // ticks run from 0 to one past the last valid value
        view.setupRangeBar(rangeBar, 0f, (rangeParams.validValues.size + 1).toFloat(), 1f)
        // Pin changes are handled only while `rangeListenerEnabled` is true; the text watchers act
        // only while it is false, so each direction of sync runs under one state of the flag.
        rangeBar.setOnRangeBarChangeListener { _, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue ->
            if (!rangeBar.rangeListenerEnabled) {
                return@setOnRangeBarChangeListener
            }
            // Cancels a still-running earlier pin job so that a fast drag does not apply stale
            // positions after newer ones.
            rangeJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            rangeJob = GlobalScope.launch(Dispatchers.Main) {
                view.hideKeyboard()
                editTextFrom.clearFocus()
                editTextTo.clearFocus()
                if (!isActive) return@launch

                // Pins at the first or last tick mean "no limit" on that side. Example: with 10
                // valid values the ticks run 0 to 11, so a left pin at 0 leaves "from" open and a
                // right pin at 11 leaves "to" open.
                val leftInRange = leftPinIndex > rangeBar.tickStart
                val rightInRange = rightPinIndex < rangeBar.tickEnd
                if (!isActive) return@launch

                var valueFrom: String? = null
                var valueTo: String? = null
                // Both inside gives both values. Only right inside gives just "to" and sets "from"
                // to any. Neither inside sets both to any and leaves both values null. Only left
                // inside gives just "from" and sets "to" to any.
                if (leftInRange && rightInRange) {
                    valueFrom = selectValidValue(rangeParams, leftPinValue, editTextFrom, null)
                    valueTo = selectValidValue(rangeParams, rightPinValue, editTextTo, null)
                } else if (!leftInRange) {
                    if (rightInRange) {
                        valueTo = selectValidValue(rangeParams, rightPinValue, editTextTo, editTextFrom)
                    } else {
                        view.setRangeTextViewToAny(editTextFrom)
                        view.setRangeTextViewToAny(editTextTo)
                    }
                } else {
                    valueFrom = selectValidValue(rangeParams, leftPinValue, editTextFrom, editTextTo)
                }
                if (!isActive) return@launch

                rangeFilterValuesChanged.invoke(valueFrom, valueTo, !rangeBar.rangeListenerEnabled)
                if (!isActive) return@launch

                refreshIfReady()
            }
        }
    }

    /**
     * Every widget is set from `search` inside the `isUpdating` window, so the text watchers and
     * `refreshIfReady` stay silent. The caller decides whether a count follows.
     */
    private fun applySearchToView() {
        isUpdating = true
        applyBrandsToView()
        view.restoreBodyType(search.bodytype)
        view.restoreCarType(search.agetype)
        view.restoreFuelType(search.fueltype)
        view.restoreGearType(search.geartype)
        applyLocation()
        view.restoreColor(search.color)
        applyExtras()
        view.restoreCo2Emission(search.co2_emission)
        view.restoreMot(search.mot)
        view.restoreColorInterior(search.color_interior)
        view.restoreInteriorType(search.interior_type)
        view.restoreEmissionSticker(search.emission_sticker)
        view.restorePredictionClass(search.prediction_class)
        view.restoreSeats(
            SearchMapper.joinRange(search.seats_from, search.seats_to)
        )
        view.restoreDoors(
            SearchMapper.joinRange(search.doors_from, search.doors_to)
        )
        view.restoreAncestors(
            SearchMapper.joinRange(search.ancestors_from, search.ancestors_to)
        )
        // The value sets come from `params`; before they are loaded these arguments are null.
        view.restoreMileage(search.mileage_from, search.mileage_to, params?.mileage)
        view.restorePrice(search.price_from, search.price_to, search.vatable, params?.price_from)
        view.restoreInitialRegistration(
            search.initial_registration_from,
            search.initial_registration_to,
            params?.initial_registration
        )
        applyPower()
        isUpdating = false
    }

    /**
     * Turns the stored include and exclude brand/model strings into display text, using the brand
     * list from the repository.
     */
    private fun applyBrandsToView() {
        val brands = pkwRepository.loadBrands()
        val formattedBrand = SearchMapper.brandModelText(search.brand_model, brands)
        val formattedExBrand = SearchMapper.brandModelText(search.ex_brand_model, brands)
        view.restoreBrandModel(formattedBrand, formattedExBrand)
    }

    /**
     * Shows the stored extras as labels looked up in the loaded extras value set.
     */
    private fun applyExtras() {
        view.restoreExtras(SearchMapper.validValueText(search.extras, params?.extras))
    }

    private fun applyLocation() {
        view.restoreLocation(
            SearchMapper.formatLocation(
                search.location_zip,
                search.location_city,
                search.location_radius
            )
        )
    }

    /**
     * Uses the same unit choice as `bindPowerRange`, so the restored values are matched against
     * the value set the bar was bound with.
     */
    private fun applyPower() {
        val fromPower = search.power_from
        val toPower = search.power_to
        val set: LabelValidValues? = if (isPowerInKw()) params?.power_kw else params?.power_hp
        view.restorePower(fromPower, toPower, set)
    }

    /**
     * When a field gains focus, the "any" placeholder is cleared and '.' and ',' are stripped, so
     * the user edits plain digits; for example "1.500" becomes "1500". When it loses focus, empty
     * text becomes "any" again and other text is passed to the view to show as a value.
     */
    private fun createFocusListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { view, hasFocus ->
            val any = resources.getString(R.string.any)
            val editText = view as AppCompatEditText
            if (hasFocus) {
                if (TextUtils.equals(editText.text, any)) {
                    editText.setText("")
                } else {
                    if (editText.text != null) {
                        editText.setText(
                            editText.text.toString().replace(".", "").replace(",", "")
                        )
                    }
                }
            } else {
                if (TextUtils.isEmpty(editText.text)) {
                    this.view.setRangeTextViewToAny(editText)
                } else {
                    this.view.setRangeTextViewToValue(editText, editText.text.toString())
                }
            }
        }
    }

    /**
     * Only the key-up of Enter or Escape is consumed; it drops focus and hides the keyboard, which
     * in turn triggers the focus listener's blur formatting. Every other key is passed on.
     */
    private fun createKeyListener(): View.OnKeyListener {
        return View.OnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_ESCAPE)
            ) {
                v.clearFocus()
                view.hideKeyboard()
                return@OnKeyListener true
            }
            return@OnKeyListener false
        }
    }

    /**
     * `isFrom` only tells which side this watcher belongs to; the handler always reads both
     * fields.
     */
    private fun createTextWatcher(
        editText: AppCompatEditText,
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        rangeParams: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit,
        isFrom: Boolean
    ): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Skips restores (`isUpdating`) and changes while the bar's listener is enabled,
                // so only typed input drives the bar from here.
                if (isUpdating || rangeBar.rangeListenerEnabled) {
                    return
                }
                editText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                onRangeValuesChanged(
                    rangeBar,
                    editTextFrom,
                    editTextTo,
                    rangeParams,
                    rangeFilterValuesChanged,
                    isFrom
                )
            }
        }
    }

    /**
     * Looks up the valid value for the pin value, shows it in the selected field, and sets the
     * other field, when given, to "any". The returned value may be null if the key is not in the
     * set.
     */
    private fun selectValidValue(
        rangeParams: LabelValidValues,
        selectedValue: String,
        selectedEdit: AppCompatEditText,
        unSelectedEdit: AppCompatEditText?
    ): String? {
        val value = rangeParams.validValues[selectedValue]
        view.setRangeTextViewToValue(selectedEdit, value)
        unSelectedEdit?.let { view.setRangeTextViewToAny(it) }
        return value
    }

    /**
     * Both fields are parsed each time, so editing one side also re-applies the other. The pins
     * are moved to the matching indices, the change is reported as user-made, and the count is
     * refreshed.
     */
    private fun onRangeValuesChanged(
        rangeBar: SearchFilterRangeBar,
        editTextFrom: AppCompatEditText,
        editTextTo: AppCompatEditText,
        rangeParams: LabelValidValues,
        rangeFilterValuesChanged: (String?, String?, Boolean) -> Unit,
        isFrom: Boolean
    ) {
        val leftValue = parseInputValue(editTextFrom)
        val rightValue = parseInputValue(editTextTo)
        rangeBar.setRangePinsByIndices(
            valueToLowerIndex(rangeParams, leftValue?.toString()),
            valueToUpperIndex(rangeParams, rightValue?.toString())
        )
        rangeFilterValuesChanged.invoke(leftValue?.toString(), rightValue?.toString(), true)
        refreshIfReady()
    }

    /**
     * Maps a typed upper bound to a right-pin index. An unmatched value or "OVERLOAD_MAX" gives
     * size + 1, the open end, and "OVERLOAD_MIN" gives 0. Example: with 10 valid values, null
     * gives 11.
     */
    fun valueToUpperIndex(values: LabelValidValues, value: String?): Int {
        val searchValueForRightIndex = ValidValueLookup.find(values.validValues, value)
        return when {
            searchValueForRightIndex == null -> values.validValues.size + 1
            searchValueForRightIndex == "OVERLOAD_MAX" -> values.validValues.size + 1
            searchValueForRightIndex == "OVERLOAD_MIN" -> 0
            else -> searchValueForRightIndex.toInt()
        }
    }

    /**
     * Mirror of `valueToUpperIndex` for the left pin. An unmatched value or "OVERLOAD_MIN" gives
     * 0, the open start, and "OVERLOAD_MAX" gives size + 1.
     */
    fun valueToLowerIndex(values: LabelValidValues, value: String?): Int {
        val searchValueForLeftIndex = ValidValueLookup.find(values.validValues, value)
        return when {
            searchValueForLeftIndex == null -> 0
            searchValueForLeftIndex == "OVERLOAD_MIN" -> 0
            searchValueForLeftIndex == "OVERLOAD_MAX" -> values.validValues.size + 1
            else -> searchValueForLeftIndex.toInt()
        }
    }

    fun bindRow(
        rowView: SearchFilterContainer,
        rangeParams: LabelValidValues?,
        onSelectionChangeAction: (String?) -> Unit
    ) {
        bindRowWithValues(rowView, rangeParams, null, onSelectionChangeAction)
    }

    /**
     * Without a value set the row is left unbound. Otherwise each selection runs the setter action
     * and then refreshes the count.
     */
    fun bindRowWithValues(
        rowView: SearchFilterContainer,
        rangeParams: LabelValidValues?,
        values: LabelValidValues?,
        onSelectionChangeAction: (String?) -> Unit
    ) {
        if (rangeParams == null) {
            return
        }

        rowView.populateRows(rangeParams, values)
        rowView.setFilterInteractionListener(object : SearchFilterInteractionListener {
            override fun onSelectionChanged(value: String?) {
                onSelectionChangeAction.invoke(value)
                refreshIfReady()
            }
        })
    }

    /**
     * A tag of 1 means separators are stripped before parsing, so "1.500" gives 1500. Any other
     * tag gives null. Without a tag the raw text is parsed, so "1.500" fails and gives null, as
     * does empty text or any other text that cannot be parsed.
     */
    private fun parseInputValue(editText: AppCompatEditText): Int? {
        val valueString = editText.text.toString()
        return try {
            if (editText.tag != null) {
                if (editText.tag as Int == 1) {
                    valueString.replace(".", "").replace(",", "").toInt()
                } else {
                    null
                }
            } else {
                valueString.toInt()
            }
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Shows progress and asks for a count of the current `search`. On success with a count, the
     * button and `savedSearchName` are updated. On failure the cached count from preferences is
     * shown instead. Both paths hide the progress.
     */
    private fun fetchResultCount() {
        view.showSearchButtonProgress()
        val callback = Callback<TotalCount>()
        callback.onSuccess { response ->
            response.totalCount?.let {
                val totalResult = it.toInt()
                updateSearchButtonText(totalResult)
                savedSearchName = SearchMapper.formatTwoDecimals(totalResult)
            }
            view.hideSearchButtonProgress()
        }
        callback.onFailure {
            val totalResult = pkwSharedPrefManager.cachedResultCount()
            updateSearchButtonText(totalResult)
            view.hideSearchButtonProgress()
        }
        pkwRepository.countSearch(search, callback)
    }

    private fun updateSearchButtonText(totalResult: Int) {
        val btnText = resources.getString(R.string.btn_search)
        // A count of -1 leaves the number out of the button text, which is filled with an empty
        // string.
        val formatted = if (totalResult == -1) "" else SearchMapper.formatTwoDecimals(totalResult)
        view.updateCarsCount(String.format(btnText, formatted))
    }

    /**
     * Central gate for count refreshes; also turns on the clear button whenever the search differs
     * from the empty default.
     */
    private fun refreshIfReady() {
        if (!isUpdating) {
            fetchResultCount()
            view.setClearButtonState(!SearchDefaults.isEmpty(search))
        }
    }

    /**
     * Stores the model as JSON; `resume` reads it back when it gets no search.
     */
    fun saveSearch() {
        pkwSharedPrefManager.saveSearchJson(Gson().toJson(search))
    }

    fun togglePowerUnit() {
        pkwSharedPrefManager.setPowerInKw(!pkwSharedPrefManager.isPowerInKw())
    }

    /**
     * Does nothing for an already-empty search. Otherwise it resets to the default, persists it,
     * and redraws the form. It fetches the count directly and disables the clear button, since the
     * search is now empty.
     */
    fun refreshSearch() {
        if (!SearchDefaults.isEmpty(search)) {
            view.clearCurrentFocus()
            view.hideKeyboard()
            this.search = SearchDefaults.createDefault()
            saveSearch()
            applySearchToView()
            fetchResultCount()
            view.setClearButtonState(false)
        }
    }

    override fun onReset() {
        refreshSearch()
    }

    override fun onLocationChanged(zip: String?, city: String?, radius: String?) {
        search.location_zip = zip
        search.location_city = city
        // The radius is stored only when a zip or city is given; with both empty the earlier
        // radius is kept.
        if (!zip.isNullOrEmpty() || !city.isNullOrEmpty()) {
            search.location_radius = radius
        }
        applyLocation()
        refreshIfReady()
    }

    override fun onDetectLocation() {
        view.requestLastKnownLocation()
    }

    override fun onExtrasChanged(extras: String?) {
        search.extras = extras
        applyExtras()
        refreshIfReady()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // update searchButton from cache
        updateSearchButtonText(pkwSharedPrefManager.cachedResultCount())

        // After a 500 ms delay the parameters are loaded off the main thread, stored in `params`,
        // and then passed to the view on the main thread. `resume` waits for this job.
        initJob = GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            val params = withContext(Dispatchers.IO) {
                loadParams(activity)
            }
            this@SearchFormPresenter.params = params
            withContext(Dispatchers.Main) {
                view.setupSearchFilters(params)
            }
        }
    }

    override fun onBrandModelChanged(brandModelString: String?, exBrandModelString: String?) {
        search.brand_model = brandModelString
        search.ex_brand_model = exBrandModelString
        applyBrandsToView()
        refreshIfReady()
    }

    fun isPowerInKw(): Boolean {
        return pkwSharedPrefManager.isPowerInKw()
    }

    /**
     * Turns a stored power value back into display units. It divides by 0.7457 when the preference
     * is hp, then by 100, and rounds half-even to a whole number. Example in hp: "7457" gives
     * about 10000, then 100, so "100".
     */
    fun convertPowerToKw(value: String?): String? {
        return value?.let {
            var convertedValue = BigDecimal(it)
            if (!isPowerInKw()) {
                convertedValue = convertedValue.divide(BigDecimal(0.7457), 7, RoundingMode.HALF_EVEN)
            }
            convertedValue = convertedValue.divide(BigDecimal(100), 7, RoundingMode.HALF_EVEN)
            convertedValue = convertedValue.setScale(0, RoundingMode.HALF_EVEN)
            return convertedValue.toString()
        }
    }

    /**
     * Inverse of `convertPowerToKw`. It multiplies by 100, and also by 0.7457 when the preference
     * is hp, then rounds half-even. Example: "100" gives "10000" in kW and "7457" in hp.
     * Non-numeric text makes `BigDecimal` throw `NumberFormatException`.
     */
    fun toPowerString(value: String?): String? {
        return value?.let {
            var convertedValue = BigDecimal(value)
            convertedValue = convertedValue.multiply(BigDecimal(100))
            if (!isPowerInKw()) {
                convertedValue = convertedValue.multiply(BigDecimal(0.7457))
            }
            convertedValue = convertedValue.setScale(0, RoundingMode.HALF_EVEN)
            return convertedValue.toString()
        }
    }

    /**
     * Must run after `params` is loaded; a missing kW or hp value set throws here. Binding and
     * restore happen inside the `isUpdating` window, so no count is requested.
     */
    fun initPowerRange(
        powerRangeBar: SearchFilterRangeBar,
        powerRangeFrom: AppCompatEditText,
        powerRangeTo: AppCompatEditText
    ) {
        isUpdating = true
        val powerKw = params?.power_kw!!
        val powerHp = params?.power_hp!!

        bindPowerRange(
            powerRangeBar,
            powerRangeFrom,
            powerRangeTo,
            powerKw,
            powerHp
        ) { leftValue, rightValue, userChanged ->
            this.setPowerRange(leftValue, rightValue, userChanged)
        }

        applyPower()
        isUpdating = false
    }

    /**
     * With no brand chosen, the brand list opens at index 0. Otherwise the brand/model dialog
     * opens with both stored strings unchanged, since index 2 matches neither replacement case in
     * `applyBrandModel`.
     */
    fun onBrandClick() {
        trackTiming(R.string.analytics_event_extras_brand)
        if (search.brand_model.isNullOrEmpty()) {
            onBrandSelectionIndex(0)
        } else {
            applyBrandModel(null, 2)
        }
    }

    /**
     * Index 0 replaces the included brand/model and index 1 the excluded one; any other index
     * keeps both. Nothing opens if the repository returns no brands.
     */
    private fun applyBrandModel(brandModel: String?, index: Int) {
        pkwRepository.loadBrands()?.let {
            var mb: String? = search.brand_model
            var eb: String? = search.ex_brand_model
            when (index) {
                0 -> mb = brandModel
                1 -> eb = brandModel
            }
            pkwFragmentManager.showBrandModelDialog(activity, it, mb, eb, this)
        }
    }

    fun onAccessoryClick() {
        trackTiming(R.string.analytics_event_extras_accessory)
        pkwFragmentManager.showExtrasDialog(activity, params?.extras, search.extras, this)
    }

    fun onLocationClick() {
        trackTiming(R.string.analytics_event_extras_location)
        pkwFragmentManager.showLocationDialog(
            activity,
            search.location_zip,
            search.location_city,
            search.location_radius,
            this
        )
    }

    /**
     * Runs only when `checkConnection()` returns true. A non-empty search is marked `may_be_saved`
     * before it is tracked and the results are shown with the last formatted count as the title.
     */
    fun onSearchClick() {
        trackTiming(R.string.analytics_event_search_btn)
        if (checkConnection()) {
            if (!SearchDefaults.isEmpty(search)) {
                search.may_be_saved = true
            }

            googleAnalyticsHelper.trackSearch(search)
            pkwFragmentManager.showSearchResultWithTitle(activity, search, savedSearchName)
        }
    }

    override fun onBrandModelSelected(bmo: BrandModelSelectionObject?, index: Int) {
        // Index 2 selections are ignored. If the brand dialog is open, the selection goes to it.
        // Otherwise a non-null selection reopens the brand/model dialog with that string put in
        // the given slot.
        if (index == 2) {
            return
        }
        pkwFragmentManager.findDialogFragment(activity).let {
            if (it is SearchBrandDialogFragment) {
                it.setBrandModelSelection(bmo, index)
            } else {
                if (bmo != null) {
                    applyBrandModel(bmo.searchParamString, index)
                }
            }
        }
    }

    /**
     * Opens the brand list for the given slot; nothing happens if no brands are loaded.
     */
    override fun onBrandSelectionIndex(index: Int) {
        pkwRepository.loadBrands()?.let {
            pkwFragmentManager.showBrandListDialog(activity, it, this, index)
        }
    }
}
