package callbacks

import de.evvono.models.SearchTagItem

/**
 * Told when the delete icon of a search tag is tapped.
 */
interface SearchTagListener {
    fun onTagRemoved(searchTagItem: SearchTagItem, indexToRemove: Int)
}
