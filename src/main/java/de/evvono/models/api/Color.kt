package de.evvono.models.api

/**
 * A car's exterior and interior colour, each an id and a display name.
 */
data class Color(
    val exterior: IdNameObject,
    val interior: IdNameObject
)
