/*
 * Holds Search params and a fixed source; IdResponce parses its string id to Long.
 */
package de.evvono.models.api

class SearchLookupData(private val params: Search) {
    private val source = "android"

    inner class IdResponce {
        private var id: String? = null

        fun getId(): Long? {
            // A null or non-numeric id yields null.
            return try {
                val i = this.id!!
                i.toLong()
            } catch (ex: Exception) {
                null
            }
        }
    }
}
