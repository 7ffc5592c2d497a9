package app.mvp.viewstate

interface ParkingDetailView : MvpView {

    fun setUserEmail(email: String?)

    /**
     * Passes the title and message resources, plus whether the dialog can be cancelled.
     */
    fun showDialog(titleId: Int, messageId: Int, cancelable: Boolean)

    fun closeFragment()

}
