/*
 * Contract for a vehicle form screen on top of MvpView. A presenter drives it through title, label
 * and hint setters, through valid-value choices shown as options, values or a selection keyed by
 * label and key, and through field binding, clearing and error calls. It also fills summary fields
 * such as brand, model, year, mileage and price, and ends with submit and keyboard control.
 */
package app.mvp.viewstate

import androidx.appcompat.widget.AppCompatEditText
import app.price.PriceParam
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params

interface PkwFormView : MvpView {

    fun setSubmitEnabled(enabled: Boolean)

    fun showTitle(title: String)

    fun showLabel(label: String)

    fun showTypeName(typeName: String)

    fun showValidValues(label: String, key: String, hint: String, validValues: LabelValidValues)

    fun showHint(key: String, hint: String)

    fun showParams(params: Params)

    fun resetForm()

    fun showOptions(label: String, key: String, validValues: LabelValidValues)

    fun showValues(label: String, key: String, validValues: LabelValidValues)

    fun showSelection(label: String, key: String, validValues: LabelValidValues)

    /**
     * Takes the input widget itself, so an implementation links that exact field to the given
     * label.
     */
    fun bindField(field: AppCompatEditText, label: String)

    fun showTextError(error: String)

    fun clearField(field: AppCompatEditText)

    fun clearErrors()

    fun showHeadline(headline: String)

    fun showSummary(summary: String)

    fun showDescription(description: String)

    fun showBrand(brand: String)

    fun showModel(model: String)

    fun showColor(color: String)

    fun showRegion(region: String)

    fun showUnit(unit: String)

    fun showYear(year: String)

    fun showMileage(mileage: String)

    /**
     * Fuel is the only summary setter that takes a nullable value, so implementations must handle
     * a missing one.
     */
    fun showFuel(fuel: String?)

    fun showDone()

    fun showPrice(price: String)

    fun showFieldError(fieldError: String)

    fun showPricePoint(point: PriceParam, minKey: Float, region: Float, maxKey: Float)

    fun hideKeyboard()

    fun onSubmit()
}
