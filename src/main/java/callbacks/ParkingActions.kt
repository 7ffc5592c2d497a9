package callbacks

import de.evvono.models.api.Result
import de.evvono.ui.viewholders.SearchResultViewHolder

/**
 * Actions on a search result row: open the car, park or unpark it, and redraw a row.
 */
interface ParkingActions {
    fun updateFavorite(resultId: Long, favoriteStatus: Boolean?)
    fun displayResult(result: Result?, isParked: Boolean, itemParkedListener: SearchResultViewHolder.ParkingCallback)
    fun notifyResultChanged(resultPosition: Int)
}
