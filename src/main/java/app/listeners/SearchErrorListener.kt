package app.listeners

/**
 * Receives the sort order picked in SortSearchDialogFragment.
 */
interface SearchErrorListener {

    /**
     * The chosen sort key, e.g. "price-asc", or null for the default order.
     */
    fun onSortChanged(sort: String?)
}
