/*
 * Pairs a checked flag with a result and matches results by their string form.
 */
package de.evvono.models.api

data class ParkedCar(
    var isChecked: Boolean = false,
    var result: Result? = null
) {
    fun isAlreadySaved(target_result: Result): Boolean {
        return (result != null && target_result.toString() == result.toString())
    }
}
