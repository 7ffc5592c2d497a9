/*
 * One-way calls to the search screen: every method returns nothing, so data flows only from the
 * caller into the view. Single-value filters are restored one per method from a nullable string.
 * The four range filters instead take a from and a to string together with their LabelValidValues,
 * and price also takes a vatable string.
 */
package app.mvp.viewstate

import androidx.appcompat.widget.AppCompatEditText
import com.appyvet.materialrangebar.RangeBar
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params

/**
 * Search form contract: filter rows and range bars built from params.json, the values of the
 * current search put back into them, and the result count on the search button.
 */
interface SearchFormView : MvpView {

    fun setupSearchFilters(params: Params?)

    /**
     * tickStart, tickEnd and tickInterval set a bar's scale. With 0, 100 and 10 the bar has eleven
     * ticks.
     */
    fun setupRangeBar(rangeBar: RangeBar, tickStart: Float, tickEnd: Float, tickInterval: Float)

    fun setRangeTextViewToAny(editText: AppCompatEditText)

    fun setRangeTextViewToValue(editText: AppCompatEditText, value: String?)

    fun restoreBrandModel(brand: String?, model: String?)

    fun restoreBodyType(value: String?)

    fun restoreCarType(value: String?)

    fun restoreFuelType(value: String?)

    fun restoreGearType(value: String?)

    fun restoreColor(value: String?)

    fun restoreColorInterior(value: String?)

    fun restoreInteriorType(value: String?)

    fun restoreCo2Emission(value: String?)

    fun restoreEmissionSticker(value: String?)

    fun restoreMot(value: String?)

    fun restorePredictionClass(value: String?)

    fun restoreSeats(value: String?)

    fun restoreDoors(value: String?)

    fun restoreAncestors(value: String?)

    fun restoreExtras(value: String?)

    fun restoreLocation(value: String?)

    fun restoreMileage(from: String?, to: String?, validValues: LabelValidValues?)

    fun restorePrice(from: String?, to: String?, vatable: String?, validValues: LabelValidValues?)

    fun restoreInitialRegistration(from: String?, to: String?, validValues: LabelValidValues?)

    fun restorePower(from: String?, to: String?, validValues: LabelValidValues?)

    fun showSearchButtonProgress()

    fun hideSearchButtonProgress()

    /**
     * The count is passed as a String, so any formatting happens before this call.
     */
    fun updateCarsCount(count: String)

    fun setClearButtonState(enabled: Boolean)

    fun hideKeyboard()

    fun clearCurrentFocus()

    fun requestLastKnownLocation()
}
