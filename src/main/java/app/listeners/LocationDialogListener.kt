package app.listeners

/**
 * Receives the location and radius set in SearchLocationDialogFragment.
 */
interface LocationDialogListener {

    /**
     * OK in the location dialog; zip and city are null when the text field is empty.
     */
    fun onLocationChanged(zip: String?, city: String?, radius: String?)

    /**
     * The user asks for the current location; the addresses found go back to the dialog through
     * SearchLocationDialogFragment.onAddressesFound.
     */
    fun onDetectLocation()
}
