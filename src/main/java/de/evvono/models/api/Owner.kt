/*
 * Holds an owner's id, name, type, phone and postal address.
 */
package de.evvono.models.api

data class Owner(
    var id: Long,
    var name: String,
    var type: String,
    var phone: String,
    var street: String,
    var zip: String,
    var city: String
)
