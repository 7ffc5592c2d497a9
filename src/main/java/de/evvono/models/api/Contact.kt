/*
 * Mutable contact details whose nullable fields all default to null, allowing partial
 * construction.
 */
package de.evvono.models.api

data class Contact(
        var firstname: String? = null,
        var lastname: String? = null,
        var mail: String? = null,
        var phone: String? = null,
        var contact_note: String? = null
)
