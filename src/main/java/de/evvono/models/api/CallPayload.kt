package de.evvono.models.api

/**
 * Body of the call-tracking request: url holds the car's id.
 */
data class CallPayload(var url: Long = 0)
