/*
 * Adds to MvpView a nullable SearchStore, empty-state, refreshing and list-visibility switches.
 */
package app.mvp.viewstate

import app.model.SearchStore

interface ParkingNavView : MvpView{
    fun setSearchesCollection(searchStore: SearchStore?)
    fun showEmptyState(isEmpty: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
    fun showList(isVisible: Boolean)
}
