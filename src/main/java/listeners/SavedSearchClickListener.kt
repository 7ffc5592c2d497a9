package listeners

import de.evvono.models.api.SavedSearch

/**
 * Actions on a row of the saved-searches list: delete (swiped away) and open.
 */
interface SavedSearchClickListener {
    fun onSearchSelected(savedSearch: SavedSearch)
    fun onSearchOpened(search: SavedSearch?)
}
