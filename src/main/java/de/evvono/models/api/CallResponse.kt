package de.evvono.models.api

/**
 * The tracked numbers to dial for a car; the app dials numbers[0].replace.e164.
 */
data class CallResponse(val numbers: List<Number> = emptyList()) {

    /** One number: the dealer's original and the tracking number that replaces it. */
    data class Number(val original: Phone? = null, val replace: Phone)

    /** A phone number in E.164 form, e.g. "+4930123456". */
    data class Phone(val e164: String)
}
