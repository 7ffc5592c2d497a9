/*
 * Holds one key-value entry with a changeable selection flag.
 */
package de.evvono.models

data class ExtrasItem(
    val key: String,
    val value: String,
    var selected: Boolean
)
