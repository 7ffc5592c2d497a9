/*
 * Holds a power value as two integers, kw and hp.
 */
package de.evvono.models.api

data class Power(
    var kw: Int,
    var hp: Int
)
