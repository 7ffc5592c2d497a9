/*
 * Two nullable string bounds, from and to, with no checks.
 */
package de.evvono.models.assets

data class FromToValues(
    val from: String?,
    val to: String?
)
