/*
 * Dealer record from the API whose formatedAddress getter builds a multi-line postal address from
 * the name and the optional location.
 */
package de.evvono.models.api

import android.text.TextUtils

data class Dealer(
        val id: String?,
        val location: Location?,
        val impressum: Impressum?,
        val url_friendly_name: String?,
        val name: String?,
        val email: String?,
        val homepage: String?,
        val links: List<Link> = ArrayList()
) {

    /**
     * The address is built piece by piece and returned as one string, so a null location yields
     * only the name, or "" when the name is empty.
     */
    val formatedAddress: String
        get() {
            val address = StringBuilder()
            address.append(if (TextUtils.isEmpty(name)) "" else name)
            location?.let {
                // A newline is added only once something precedes it, so an empty name produces no
                // leading line break.
                if (address.isNotEmpty()) {
                    address.append("\n")
                }
                address.append(if (it.street.isEmpty()) "" else it.street)

                if (address.isNotEmpty()) {
                    address.append("\n")
                }
                address.append(if (it.zip.isEmpty()) "" else it.zip)
                // The zip and city share one line separated by a space, but an empty zip after
                // earlier text gets a newline instead; for example "A", "S", "Z", "C" gives
                // "A\nS\nZ C".
                address.append(if (address.isNotEmpty() && it.zip.isEmpty()) "\n" else " ")

                address.append(if (it.city.isEmpty()) "" else it.city)
            }
            return address.toString()
        }
}
