/*
 * Counts results and pages, defaulting to zero; pages stays private.
 */
package de.evvono.models.api

data class Total(
    val count: Int = 0,
    private val pages: Int = 0
) {

}
