package app.mvp.viewstate

interface ParkingDetailView : MvpView {

    fun showDetailTitle(title: String)

    /**
     * Passes the current position and total size, plus whether the counter is visible.
     */
    fun showDetailCounts(currentPosition: Int, totalSize: Int, isVisible: Boolean)

    fun showDetailEmpty()

}
