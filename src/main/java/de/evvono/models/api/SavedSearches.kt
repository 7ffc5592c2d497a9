/*
 * Wraps a list of saved searches for looking up ids.
 */
package de.evvono.models.api

import android.text.TextUtils

data class SavedSearches(
        var saved_searches: List<SavedSearch>,
        private val source: String = "android"
) {
    /**
     * Matches on toString text, so a null search compares as "null". The first match returns its
     * id converted to Long, or null if the conversion throws or nothing matches.
     */
    fun getIdBySearchParams(search: Search?): Long? {
        saved_searches.forEach {
            if (TextUtils.equals(it.getSearch().toString(), search.toString())) {
                return try {
                    it.id?.toLong()
                } catch (e: Exception) {
                    null
                }
            }
        }
        return null
    }
}
