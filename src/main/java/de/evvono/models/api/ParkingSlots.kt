/*
 * Wraps a list of results under parking_slots, empty by default.
 */
package de.evvono.models.api

import java.util.LinkedList

data class ParkingSlots(
    val parking_slots: List<Result> = LinkedList<Result>()
)
