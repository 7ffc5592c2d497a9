/*
 * Emission data whose co2emission getter parses the raw CO2 string, substituting "" for null, and
 * reformats it.
 */
package de.evvono.models.api

import app.prefs.SearchMapper

data class Emission(
        private val co2_emission: String? = null,
        val emission_sticker: String? = null,
        val consumption: Consumption? = null
) {
    val co2emission: String?
        get() = SearchMapper.formatNumber(SearchMapper.parseDoubleOrNull(co2_emission ?: ""), 1, 0)

}
