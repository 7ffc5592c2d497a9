/*
 * Pairs a label with an ordered map of valid values, filled by Gson from valid_values, and makes
 * it Parcelable. The parcel holds the label, the entry count, then alternating keys and values,
 * and createFromParcel reads them in that same order; LinkedHashMap keeps entry order across the
 * trip.
 */
package de.evvono.models.assets

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LabelValidValues(
    val label: String,
    @field:SerializedName("valid_values") val validValues: LinkedHashMap<String, String>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LabelValidValues> = object : Parcelable.Creator<LabelValidValues> {
            // Keys and values are stored as read, including nulls.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): LabelValidValues {
                // A missing label throws here rather than yielding null.
                val label = parcel.readString()!!
                // The count sizes the map and bounds the loop; zero gives an empty map.
                val size = parcel.readInt()
                val validValues = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    validValues[parcel.readString()] = parcel.readString()
                }
                return LabelValidValues(label, validValues as LinkedHashMap<String, String>)
            }

            override fun newArray(size: Int): Array<LabelValidValues?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeInt(validValues.size)
        for ((key, value) in validValues) {
            out.writeString(key)
            out.writeString(value)
        }

    }
}
