package app.mvp.viewstate

/**
 * List screen contract with per-item updates, counts and removal keyed by item id.
 */
interface ParkedCarListView : MvpView {

    fun openParking(detailInfo: String, itemId: Long)

    fun updateItem(position: Int, item: Any)

    fun setCounts(parkedCarsSize: Int, imagesSize: Int, isParked: Boolean)

    fun showCarTitle(title: String, id: Long)

    fun showActions(showBtn: Boolean, b: Boolean, text: String)

    fun removeCar(text: String, id: Long)
}
