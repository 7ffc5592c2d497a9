/*
 * Models one vehicle listing whose nested parts are nullable objects with empty defaults, so any
 * subset of fields can be supplied. A one-argument constructor builds an id-only record. The
 * fuelType property collapses the fuel type name into one of three companion constants. The equals
 * and hashCode methods are written by hand over the same fields in the same order, so the IntArray
 * doors takes part by content in both, and equal records keep equal hashes.
 */
package de.evvono.models.api

data class Result(
        var id: Long = 0,
        val mot: String? = null,
        val initial_registration: String? = null,
        val name: String? = null,
        val main_image: Image? = null,
        val emission: Emission? = null,
        val price: Price? = null,
        val power: Power? = null,
        val url: String? = null,
        val text_variant: String? = null,
        val mileage: Int = 0,
        val brand: IdNameObject? = null,
        val model: IdNameObject? = null,
        val bodytype: IdNameObject? = null,
        val agetype: IdNameObject? = null,
        val fueltype: IdNameObject? = null,
        val geartype: IdNameObject? = null,
        val owner: Owner? = null,
        val location: Location? = null,
        val doors: IntArray? = null,
        val seats: Int = 0,
        val color: Color? = null,
        val interior_type: IdNameObject? = null,
        val co2_emission_class: Co2Emission? = null,
        val co2_efficiency_class: String? = null,
        val ancestors: Int = 0,
        val extras: List<IdNameObject>? = null,
        val images: List<Image>? = null,
        val description: String? = null,
        val vatable: Boolean = false,
        var is_new: Boolean = false,
        val ccm: Int = 0
) {
    /**
     * Fills every other field with exactly the primary constructor's defaults, position by
     * position, so Result(5L) equals Result(id = 5L). This argument list must be kept in step if
     * fields are added to or moved in the primary constructor.
     */
    constructor(id: Long) : this(id, null, null, null, null, null, null, null, null, null, 0, null, null, null, null,
            null, null, null, null, null, 0, null, null, null, null, 0, null, null, null, false, false, 0)

    /**
     * Matches the fueltype name exactly, case included: "Elektro" gives 0 and "Benzin/Elektro"
     * gives 1. A null fueltype, a null name or any other text, such as "elektro", reaches the
     * fallback and gives 2.
     */
    val fuelType: Int
        get() {
            when (fueltype?.name) {
                "Elektro" -> return FUEL_TYPE_ELECTRO
                "Benzin/Elektro" -> return FUEL_TYPE_HYBRID
            }
            return FUEL_TYPE_OTHER
        }

    // Compares the doors array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other class before the cast below, which would otherwise throw.
        if (javaClass != other?.javaClass) return false

        other as Result

        // Fields are checked in declaration order, and the first difference returns false.
        if (id != other.id) return false
        if (mot != other.mot) return false
        if (initial_registration != other.initial_registration) return false
        if (name != other.name) return false
        if (main_image != other.main_image) return false
        if (emission != other.emission) return false
        if (price != other.price) return false
        if (power != other.power) return false
        if (url != other.url) return false
        if (text_variant != other.text_variant) return false
        if (mileage != other.mileage) return false
        if (brand != other.brand) return false
        if (model != other.model) return false
        if (bodytype != other.bodytype) return false
        if (agetype != other.agetype) return false
        if (fueltype != other.fueltype) return false
        if (geartype != other.geartype) return false
        if (owner != other.owner) return false
        if (location != other.location) return false
        // Two null arrays count as equal, but null against an empty array does not. The same
        // values in a different order also differ.
        if (!doors.contentEquals(other.doors)) return false
        if (seats != other.seats) return false
        if (color != other.color) return false
        if (interior_type != other.interior_type) return false
        if (co2_emission_class != other.co2_emission_class) return false
        if (co2_efficiency_class != other.co2_efficiency_class) return false
        if (ancestors != other.ancestors) return false
        // List equality compares element by element in order and relies on each element's own
        // equals.
        if (extras != other.extras) return false
        if (images != other.images) return false
        if (description != other.description) return false
        if (vatable != other.vatable) return false
        if (is_new != other.is_new) return false
        return ccm == other.ccm
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, multiplying by 31 at each step, and Int overflow
        // simply wraps. Because id and is_new are var, changing either after the record is stored
        // in a hash-based set or used as a map key changes this value.
        var result = id.hashCode()
        result = 31 * result + (mot?.hashCode() ?: 0)
        result = 31 * result + (initial_registration?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (main_image?.hashCode() ?: 0)
        result = 31 * result + (emission?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (power?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (text_variant?.hashCode() ?: 0)
        result = 31 * result + mileage
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (bodytype?.hashCode() ?: 0)
        result = 31 * result + (agetype?.hashCode() ?: 0)
        result = 31 * result + (fueltype?.hashCode() ?: 0)
        result = 31 * result + (geartype?.hashCode() ?: 0)
        result = 31 * result + (owner?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        // Must agree with the content comparison in equals, so records with equal door values hash
        // alike.
        result = 31 * result + (doors?.contentHashCode() ?: 0)
        result = 31 * result + seats
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (interior_type?.hashCode() ?: 0)
        result = 31 * result + (co2_emission_class?.hashCode() ?: 0)
        result = 31 * result + (co2_efficiency_class?.hashCode() ?: 0)
        result = 31 * result + ancestors
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + vatable.hashCode()
        result = 31 * result + is_new.hashCode()
        result = 31 * result + ccm
        return result
    }

    /**
     * Codes returned by fuelType, which only ever produces these three values.
     */
    companion object {
        const val FUEL_TYPE_ELECTRO = 0
        const val FUEL_TYPE_HYBRID = 1
        const val FUEL_TYPE_OTHER = 2
    }

}
