package listeners

import de.evvono.models.api.ParkedCar

/**
 * Actions on a row of the parking list: share (with the row position), open, and unpark.
 */
interface ParkedCarListener {
    fun onShareCar(car: ParkedCar?, position: Int)
    fun onShowCarDetail(car: ParkedCar?)
    fun onToggleCar(car: ParkedCar?)
}
