package app.mvp.viewstate

import app.model.SearchStore

/**
 * Navigation screen showing saved searches, with empty, loading and visibility toggles.
 */
interface ParkingNavView : MvpView{
    fun showSearches(searchStore: SearchStore)
    fun setEmptyVisible(isVisible: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setNavVisible(isVisible: Boolean)
}
