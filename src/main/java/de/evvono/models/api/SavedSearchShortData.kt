/*
 * Holds saved-search strings, an empty list by default; entries may be null.
 */
package de.evvono.models.api

import java.util.LinkedList

data class SavedSearchShortData(
    var saved_searches: List<String?> = LinkedList<String?>()
)
