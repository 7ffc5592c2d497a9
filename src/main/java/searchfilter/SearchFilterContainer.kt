package searchfilter

import de.evvono.models.assets.LabelValidValues

/**
 * A filter row view that shows the valid values of one search parameter.
 */
interface SearchFilterContainer {

    /** colorsMap gives the colour or image names for the values, where the row shows them. */
    fun populateRows(validValues: LabelValidValues, colorsMap: LabelValidValues?)

    fun setFilterInteractionListener(listener: SearchFilterInteractionListener)
}
