package app.mvp.viewstate

import android.content.Intent
import android.text.Spanned
import de.evvono.models.api.Image
import de.evvono.models.api.Result

/**
 * Detail screen for one car: its rows of properties, emission and extras, images, description,
 * dealer address and parked state.
 */
interface ParkedCarDetailView : MvpView {

    fun clearKeyValueFields()

    fun updateView(carDetail: Result)

    fun populateImg(images: List<Image>?, intent: Intent)

    /**
     * The two resource ids (colour, icon) may be null and are then left out of the row.
     */
    fun addKeyValueToPropsLayout(key: String, value: String, isLastRow: Boolean, colorRes: Int?, iconRes: Int?)

    fun addKeyValueToEnvLayout(key: String, value: String?, isLastRow: Boolean)

    fun addKeyValueToExtraLayout(key: String?, value: String?, isLastRow: Boolean)

    fun showEnvChart(co2ChartRes: Int, envClass: String)

    fun hideEnvBlock()

    fun hideExtrasBlock()

    fun hideDescriptionBlock()

    fun setDescription(description: Spanned?)

    fun setDealerInfo(address: String)

    fun showNotAllowedCar()

    fun getCurrentImg()

    fun setParkingButtonActive(isParked: Boolean)

    fun showMessage(message: Any)
}
