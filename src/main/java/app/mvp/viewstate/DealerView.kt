package app.mvp.viewstate

import de.evvono.models.api.Dealer

/**
 * view that displays dealer info
 */
interface DealerView : MvpView {

    /**
     * The only method beyond MvpView, and all dealer data arrives in this one call.
     */
    fun showDealerInfo(info: Dealer)
}
