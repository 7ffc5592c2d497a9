/*
 * Pairs a long id with a string value, parceled as a long then a string. Creator reads them in
 * that order and applies !! to the string, so a null value throws.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class IdValueObject(var id: Long, var value: String) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdValueObject> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(value)
    }

    class Creator : Parcelable.Creator<IdValueObject> {
        override fun createFromParcel(parcel: Parcel): IdValueObject {
            return IdValueObject(
                    parcel.readLong(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IdValueObject?> = arrayOfNulls(size)
    }
}
