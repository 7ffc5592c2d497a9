package app.mvp.viewstate

import app.model.ParkingStore

/**
 * Parked-car list screen; ParkingPresenter shows cars or the empty state through it.
 */
interface ParkingView : MvpView {
    fun showCarList(parkingStore: ParkingStore)

    fun setLoading(isLoading: Boolean)

    fun setEmptyVisible(isVisible: Boolean)

    fun setSyncPromptVisible(isVisible: Boolean)

    fun scrollToPosition(position: Int)

    fun showMessage(message: Any)
}
