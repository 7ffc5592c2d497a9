package app.mvp.viewstate

/**
 * Most slot values are nullable, so each show method must cope with a missing value.
 */
interface ParkingSlotsView : MvpView {

    fun showSlot(carResult: String?)

    fun setSlotsVisible(isVisible: Boolean)

    fun showSlotId(prefix: String)

    fun showSlotType(textType: String?)

    fun showSlotPrice(price: String?)

    fun showSlotTime(time: String?)

    fun showSlotLocation(distance: String?)

    fun showSlotName(color: String?)

    fun showSlotStatus(description: String?)

    fun showEmptySlots()
}
