/*
 * Mutable from-to year range made Parcelable by writing both bounds as two ints.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Years(var from: Int, var to: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Years> = object : Parcelable.Creator<Years> {
            // Reads in the order writeToParcel writes, from then to; reordering either side swaps
            // the bounds.
            override fun createFromParcel(parcel: Parcel): Years = Years(
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Years?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(from)
        out.writeInt(to)
    }
}
