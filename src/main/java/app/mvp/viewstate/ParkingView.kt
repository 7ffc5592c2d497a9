package app.mvp.viewstate

import app.model.ParkingStore

/**
 * ParkingPresenter calls render() after showing cars or the empty state.
 */
interface ParkingView : MvpView {
    fun showCarList(parkingStore: ParkingStore?)

    fun setLoading(isLoading: Boolean)

    fun setEmptyVisible(isVisible: Boolean)

    fun setSyncPromptVisible(isVisible: Boolean)

    fun scrollToPosition(position: Int)
}
