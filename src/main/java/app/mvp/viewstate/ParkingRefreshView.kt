package app.mvp.viewstate

/**
 * Adds only the restore button's state to the MvpView contract.
 */
interface ParkingRefreshView : MvpView {
    fun enableRestoreButton(enabled: Boolean)
}
