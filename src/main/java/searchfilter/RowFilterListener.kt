package searchfilter

/**
 * Told when a filter item is clicked: its param id, its state before the click and its position.
 */
interface RowFilterListener {

    fun onItemStateChanged(id: String, state: Boolean, position: IntArray)
}
