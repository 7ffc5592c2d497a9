package app.mvp.viewstate

/**
 * Adds only a refresh indicator to the MvpView contract.
 */
interface ParkingRefreshView : MvpView {
    fun setRefreshing(isRefreshing: Boolean)
}
