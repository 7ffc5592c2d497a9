package app.mvp.viewstate

import de.evvono.models.SearchTagItem
import java.util.LinkedList
import app.model.ParkingStore

/**
 * Search-result screen contract: the search tags in the host's tag row, the result list with its
 * parked cars, loading states, the title with the count and the saved state of the search.
 */
interface SearchTagsView : MvpView {

    fun showSearchTags(tagList: LinkedList<SearchTagItem>)

    fun showTagContainer()

    fun hideTagContainer()

    fun refreshTagAdapter(index: Int)

    fun showResults(parkingCollection: ParkingStore)

    fun setLoading(loadingVisible: Boolean)

    fun setProgressVisible(visible: Boolean)

    fun hideRefreshIndicator()

    fun showTitle(title: String?)

    fun showMessage(message: Any)

    fun setSaved(isSaved: Boolean)

    fun notifyHostUpdated()

    fun scrollToPosition(position: Int)
}
