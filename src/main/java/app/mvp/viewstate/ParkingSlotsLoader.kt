package app.mvp.viewstate

import android.content.Context
import app.mvp.base.BaseView

/**
 * Extends BaseView rather than MvpView, so it has no render or message methods.
 */
interface ParkingSlotsLoader : BaseView {

    fun showSlotsDialog(url: Context, x: Int, y: Int, isFragment: Boolean)

    fun showNoSlots(toDeeplink: String)

    fun setRefreshing(isRefreshing: Boolean)

    fun openSlot(detailInfo: String, itemId: Long)

    fun openSlotDetails(detailInfo: String, itemId: Long)

    fun showSlotsLoading()
}
