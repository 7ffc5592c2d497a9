package de.evvono.models.api

/**
 * The car's emission class, e.g. name "Euro 6" with class_number "6".
 */
data class Co2Emission(
    val name: String? = null,
    val class_number: String? = null
)
