/*
 * Contact reply holding links, a status string and a map of errors, all nullable.
 */
package de.evvono.models.api

data class ContactResponse(
        var links: List<Link>? = null,
        var status: String? = null,
        var errors: Map<String, String>? = null
)
