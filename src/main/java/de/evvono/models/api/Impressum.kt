/*
 * Holds company details such as registration numbers and contact data in fourteen nullable string
 * fields with no defaults, so each must be passed, null allowed.
 */
package de.evvono.models.api

data class Impressum(
        val company: String?,
        val ust_idnr: String?,
        val authorized_to_represent: String?,
        val hr_number: String?,
        val hr_domicile_and_court: String?,
        val tax_reference_number: String?,
        val company2: String?,
        val hr_number2: String?,
        val hr_domicile_and_court2: String?,
        val owner: String?,
        val phone: String?,
        val fax: String?,
        val email: String?,
        val further_imprint: String?
)
