package app.dealer

/**
 * Told by PkwRepository.toggleParking how parking or unparking a car went.
 */
interface DealerCallListener {

    /** The car is now parked (true) or unparked (false). */
    fun onParkingResult(parked: Boolean)

    /** A park or unpark request failed; shows the error. */
    fun onParkingError(error: Throwable)

    /** A park or unpark request failed; handles an auth error behind it. */
    fun onParkingFailure(error: Throwable)

    /** Called a second after a car was parked locally, when its message has been shown. */
    fun hideMessage()

    /** Asks a guest to log in so parked cars are kept on the server. */
    fun showSyncPrompt()
}
