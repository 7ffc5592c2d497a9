/*
 * Pairs a string id with a name and parcels both as strings, id first. Creator applies !! to each
 * read string, so a null in the Parcel throws NullPointerException.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

open class IdNameObject(var id: String, var name: String): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdNameObject> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<IdNameObject> {
        override fun createFromParcel(parcel: Parcel): IdNameObject {
            return IdNameObject(
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IdNameObject?> = arrayOfNulls(size)
    }
}
