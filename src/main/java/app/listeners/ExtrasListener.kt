package app.listeners

/**
 * Receives the extras picked in SearchExtrasDialogFragment.
 */
interface ExtrasListener {

    /**
     * The comma-separated keys of the selected extras, or null when none is selected.
     */
    fun onExtrasChanged(extras: String?)
}
