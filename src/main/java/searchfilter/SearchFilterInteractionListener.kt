package searchfilter

/**
 * Told the row's selection after each change: the comma-joined param ids, or null for "any".
 */
interface SearchFilterInteractionListener {

    fun onSelectionChanged(value: String?)
}
