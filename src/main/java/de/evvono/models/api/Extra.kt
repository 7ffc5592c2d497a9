/*
 * Holds one selectable extra and flattens it to a Parcel field by field; Creator reads the fields
 * back in the same order, so reordering either side corrupts every later field.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Extra(
        var name: String? = null,
        var id: Int = 0,
        var label: String? = null,
        var checked: Boolean = false) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Extra> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(id)
        out.writeString(label)
        // checked travels as an int, 1 or 0; the reader treats any nonzero value as true.
        out.writeInt(if (checked) 1 else 0)
    }

    class Creator : Parcelable.Creator<Extra> {
        override fun createFromParcel(parcel: Parcel): Extra {
            return Extra(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Extra?> = arrayOfNulls(size)
    }
}
