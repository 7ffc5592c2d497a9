/*
 * Holds a link's rel and href, both optional and private.
 */
package de.evvono.models.api

data class Link (
    private val rel: String? = null,
    private val href: String? = null
)
