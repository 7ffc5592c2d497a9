/*
 * Holds four consumption figures as raw strings and hands them out reformatted through
 * SearchMapper, while isEmpty decides whether the record has anything worth showing.
 */
package de.evvono.models.api

import app.prefs.SearchMapper

data class Consumption(
        private val intown: String? = null,
        private val outtown: String? = null,
        private val average: String? = null,
        private val electro: String? = null
) {
    fun isEmpty(): Boolean {
        if (intown.isNullOrEmpty()
                && outtown.isNullOrEmpty()
                && average.isNullOrEmpty()
                && electro.isNullOrEmpty()) {
            return true
        }
        // This is reached only when at least one figure is non-blank, so a mix such as intown null
        // with the other three "0.0" counts as not empty.
        return intown == ZERO_VALUE
                && outtown == ZERO_VALUE
                && average == ZERO_VALUE
                && electro == ZERO_VALUE
    }

    /**
     * Each getter parses its raw string and reformats it with SearchMapper.formatNumber using the
     * same arguments.
     */
    fun getIntown(): String? = SearchMapper.formatNumber(SearchMapper.parseDoubleOrNull(intown), 1, 0)

    fun getOuttown(): String? = SearchMapper.formatNumber(SearchMapper.parseDoubleOrNull(outtown), 1, 0)

    fun getAverage(): String? = SearchMapper.formatNumber(SearchMapper.parseDoubleOrNull(average), 1, 0)

    fun getElectro(): String? = SearchMapper.formatNumber(SearchMapper.parseDoubleOrNull(electro), 1, 0)
}
