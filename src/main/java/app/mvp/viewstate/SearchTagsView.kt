package app.mvp.viewstate

import de.evvono.models.SearchTagItem
import java.util.LinkedList
import app.model.ParkingStore

/**
 * Search-tag screen contract. It can also show a parking store and scroll its list to a position.
 */
interface SearchTagsView : MvpView {

    fun showTags(tags: LinkedList<SearchTagItem>)

    fun setTagsVisible(isVisible: Boolean)

    fun showTag(tag: String)

    fun setSelectedPosition(position: Int)

    fun showEmpty()

    fun clearTags()

    fun clearInput()

    fun setLoading(isLoading: Boolean)

    fun showParking(carStore: ParkingStore)

    fun scrollToPosition(position: Int)
}
