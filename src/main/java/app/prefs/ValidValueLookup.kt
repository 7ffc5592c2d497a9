package app.prefs

import kotlin.math.abs

object ValidValueLookup {

    /**
     * Finds the key (the range bar's tick index) of the valid value nearest to value. A value
     * above the largest valid value gives "OVERLOAD_MAX", one below the smallest "OVERLOAD_MIN";
     * a null or non-numeric value, or no numeric valid values, gives null.
     */
    fun find(validValues: Map<String, String>, value: String?): String? {
        val number = value?.toDoubleOrNull() ?: return null
        val ticks = validValues.mapNotNull { (key, v) -> v.toDoubleOrNull()?.let { key to it } }
        if (ticks.isEmpty()) return null
        if (number > ticks.maxOf { it.second }) return "OVERLOAD_MAX"
        if (number < ticks.minOf { it.second }) return "OVERLOAD_MIN"
        return ticks.minByOrNull { abs(it.second - number) }!!.first
    }
}
