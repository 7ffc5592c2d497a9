package car.details

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.prefs.SearchMapper
import de.evvono.R
import de.evvono.models.api.Price
import de.evvono.models.api.Result
import de.evvono.ui.viewholders.CarViewBaseHolder
import de.evvono.ui.views.PriceBlockView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Fills the shared car views (price block, key data, registration, consumption/CO2, owner) of a
 * car row or the car details screen.
 */
object CarDetailsBinder {

    /**
     * A null price leaves the views as they are.
     */
    @JvmStatic
    fun bindPrice(price: Price?, holder: CarViewBaseHolder) {
        price ?: return
        bindPrice(price, holder.priceBlockView, holder.customerPrice, holder.initialPrice)
    }

    /**
     * Price class and saving in the block, the customer price, and the initial price (struck
     * through) only when the car got cheaper.
     */
    @JvmStatic
    fun bindPrice(price: Price, priceBlockView: PriceBlockView, customerPrice: TextView, initialPrice: TextView) {
        priceBlockView.setPriceClass(price.prediction_class)
        priceBlockView.setOverprice(SearchMapper.formatNumber(abs(price.overprice_amount).roundToLong()) ?: "")
        customerPrice.text = SearchMapper.formatPriceSuffix(price.customer)
        if (price.initial_price > price.customer) {
            initialPrice.text = SearchMapper.formatPriceSuffix(price.initial_price)
            initialPrice.paintFlags = initialPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            initialPrice.visibility = View.VISIBLE
        } else {
            initialPrice.visibility = View.GONE
        }
    }

    /**
     * The VAT line shows only for a car whose VAT can be stated.
     */
    @JvmStatic
    fun setSectionVisible(vatable: Boolean, holder: CarViewBaseHolder) {
        if (vatable) {
            holder.nettoPrice.setText(R.string.search_filter_checkbox_has_tax)
            holder.nettoPrice.visibility = View.VISIBLE
        } else {
            holder.nettoPrice.visibility = View.GONE
        }
    }

    /**
     * Mileage, power, fuel, gear and body type.
     */
    @JvmStatic
    fun bindCarDetails(result: Result, holder: CarViewBaseHolder) {
        holder.txtKm.text = String.format("%s km", SearchMapper.formatNumber(result.mileage))
        holder.txtPower.text = result.power?.let { String.format("%d kW (%d PS)", it.kw, it.hp) } ?: ""
        holder.txtFuelType.text = result.fueltype?.name ?: ""
        holder.txtGearType.text = result.geartype?.name ?: ""
        holder.txtBodytype.text = result.bodytype?.name ?: ""
    }

    /**
     * The first registration "yyyy-MM-dd" is shown as "MM/yyyy"; a missing or unreadable date
     * clears the text, so a recycled row shows nothing stale.
     */
    @JvmStatic
    fun bindRegistration(result: Result, holder: CarViewBaseHolder) {
        val registration = result.initial_registration
        holder.txtLease.text = if (registration.isNullOrEmpty()) "" else try {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).parse(registration)
            if (date != null) SimpleDateFormat("MM/yyyy", Locale.GERMANY).format(date) else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Consumption and CO2 lines by fuel type: electric shows kWh, hybrid litres and kWh, any other
     * fuel litres. The block is hidden for other fuels when neither consumption nor CO2 is known.
     */
    @JvmStatic
    fun bindEmission(result: Result, holder: CarViewBaseHolder) {
        val emission = result.emission
        val consumption = emission?.consumption
        val co2 = emission?.co2emission
        val average = consumption?.getAverage()
        val electro = consumption?.getElectro()
        when (result.fuelType) {
            Result.FUEL_TYPE_ELECTRO -> {
                setTextOrHide(holder.txtFCkomb1, electro, "kWh")
                setCo2(holder, co2 ?: "0")
                setTextOrHide(holder.txtFCkomb2, null, null)
                holder.llFuelUsageCo2.visibility = View.VISIBLE
            }
            Result.FUEL_TYPE_HYBRID -> {
                setTextOrHide(holder.txtFCkomb1, average, "l")
                setCo2(holder, co2 ?: "0")
                setTextOrHide(holder.txtFCkomb2, electro, "kWh")
                holder.llFuelUsageCo2.visibility = View.VISIBLE
            }
            else -> {
                if ((average == null || average == "0") && (co2 == null || co2 == "0")) {
                    holder.llFuelUsageCo2.visibility = View.GONE
                } else {
                    setTextOrHide(holder.txtFCkomb1, average, "l")
                    setCo2(holder, co2)
                    setTextOrHide(holder.txtFCkomb2, null, null)
                    holder.llFuelUsageCo2.visibility = View.VISIBLE
                }
            }
        }
    }

    @JvmStatic
    fun bindOwner(result: Result, holder: CarViewBaseHolder) {
        bindOwner(result, holder.txtOwnerName, holder.txtOwnerZipCode)
    }

    /**
     * The owner's name, and the car's zip and city (the owner's when the car has no location).
     */
    @JvmStatic
    fun bindOwner(result: Result, ownerName: TextView, ownerZipCode: TextView) {
        ownerName.text = result.owner?.name ?: ""
        val location = result.location?.let { "${it.zip} ${it.city}" }
                ?: result.owner?.let { "${it.zip} ${it.city}" }
        if (!TextUtils.isEmpty(location?.trim())) {
            ownerZipCode.text = location
            ownerZipCode.visibility = View.VISIBLE
        } else {
            ownerZipCode.visibility = View.GONE
        }
    }

    /**
     * A null CO2 value hides the line; "119" shows as "119g CO₂ / km (komb.)*".
     */
    private fun setCo2(holder: CarViewBaseHolder, co2: String?) {
        if (co2 != null) {
            holder.txtCo2.text = String.format("%sg CO₂ / km (komb.)*", co2)
            holder.txtCo2.visibility = View.VISIBLE
        } else {
            holder.txtCo2.visibility = View.GONE
        }
    }

    /**
     * Null or "0" hides the view; "5,4" with "l" shows as "5,4 l / 100 km (komb.)*".
     */
    private fun setTextOrHide(view: TextView, value: String?, units: String?) {
        if (value != null && value != "0") {
            view.text = String.format("%s / 100 km (komb.)*", "$value $units")
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
