/*
 * Holds an address plus optional coordinates, with latitude at index zero and longitude at index
 * one. Equality and hash compare the coordinate contents rather than the array instance, so equal
 * copies match.
 */
package de.evvono.models.api

data class Location(
    var city: String,
    var street: String,
    var zip: String,
    var coordinates: Array<Double>?
) {

    fun getLatitude(): Double? {
        // Null when coordinates is null, but an empty array throws instead.
        return coordinates?.get(0)
    }

    fun getLongitude(): Double? {
        return coordinates?.get(1)
    }

    /**
     * adds overridden Array equality comparison
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Location
        if (city != other.city) return false
        if (street != other.street) return false
        if (zip != other.zip) return false
        // Two null arrays count as equal here, while null against a non-null array does not.
        if (!coordinates.contentEquals(other.coordinates)) return false
        return true
    }

    /**
     * adds overridden Array `hashCode`
     */
    override fun hashCode(): Int {
        var result = city.hashCode()
        result = 31*result + street.hashCode()
        result = 31*result + zip.hashCode()
        result = 31*result + coordinates.contentHashCode()
        return result
    }
}
