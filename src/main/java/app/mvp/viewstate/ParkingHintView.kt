package app.mvp.viewstate

/**
 * Adds only the stored login state to the MvpView contract.
 */
interface ParkingHintView : MvpView {

    fun handleLoginState(state: String?)

}
