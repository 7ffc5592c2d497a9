package app.mvp.viewstate

/**
 * Adds only a hint text to the MvpView contract.
 */
interface ParkingHintView : MvpView {

    fun showHint(hint: String)

}
