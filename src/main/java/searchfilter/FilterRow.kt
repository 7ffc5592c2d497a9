package searchfilter

/**
 * One selectable item of a filter row (check box, colour, image or text item).
 */
interface FilterRow {

    /** The filter value this item stands for; "ANY" for the "any" item. */
    fun getParamId(): String

    fun hasSelection(): Boolean

    /** The item's place in its container, e.g. [row, column]. */
    fun setPosition(position: IntArray)

    fun setSelection(selected: Boolean)

    /** With a listener set, a click only reports the state and the listener decides. */
    fun setStateChangedListener(rowFilterStateChangedListener: RowFilterListener)
}
