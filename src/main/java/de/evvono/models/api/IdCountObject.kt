/*
 * Pairs an integer id with an integer count and writes both to a Parcel as two ints; Creator
 * always rebuilds a plain IdCountObject by reading them back in write order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

open class IdCountObject(val id: Int, val count: Int) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdCountObject> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(count)
    }

    class Creator : Parcelable.Creator<IdCountObject> {
        override fun createFromParcel(parcel: Parcel): IdCountObject {
            return IdCountObject(
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IdCountObject?> = arrayOfNulls(size)
    }
}
