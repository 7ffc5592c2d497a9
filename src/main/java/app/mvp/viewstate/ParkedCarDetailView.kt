package app.mvp.viewstate

import android.content.Intent
import android.text.Spanned
import de.evvono.models.api.Image
import de.evvono.models.api.Result

/**
 * Detail screen for one parked car, including images, contact data and loading states.
 */
interface ParkedCarDetailView : MvpView {

    fun showTitle(title: String)

    fun showPrice(price: String?, unit: String?, hasPromotion: Boolean)

    /**
     * Year and km may be null and must then be left out of the display.
     */
    fun showVehicle(color: String, power: String?, hasDescription: Boolean, year: Int?, km: Int?)

    fun showDescription(description: Spanned)

    fun showContact(name: String, phone: String?, newsletter: Boolean)

    fun setFavorite(onFavorites: Boolean)

    fun showImages(files: List<Image>, fileInfo: Intent)

    fun showNoImages()

    fun showEmptyDetails()

    fun showLabel(position: Int, labelText: String)

    fun showResult(carResult: Result)

    fun showDetails()

    fun hideDetails()

    fun showDetailLoading()

    fun hideLoading()
}
