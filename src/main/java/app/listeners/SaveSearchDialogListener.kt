package app.listeners

/**
 * Receives the name entered in SaveSearchDialogFragment.
 */
interface SaveSearchDialogListener {

    /**
     * The trimmed, non-empty name to save the current search under.
     */
    fun onSaveNameEntered(name: String)
}
