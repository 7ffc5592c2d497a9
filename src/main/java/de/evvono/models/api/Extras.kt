/*
 * Parcels a list of Extra as a count followed by each Extra's own fields; Creator reads the count,
 * then that many Extras, into an ArrayList.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.LinkedList

data class Extras(
        var extras: MutableList<Extra> = LinkedList()) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Extras> = Creator()
    }

    fun addExtra(extra: Extra) {
        extras.add(extra)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many Extras to read; an empty list writes
        // only 0 and comes back empty.
        out.writeInt(extras.size)
        extras.forEach { it.writeToParcel(out, flags) }
    }

    class Creator : Parcelable.Creator<Extras> {
        override fun createFromParcel(parcel: Parcel): Extras {
            val size = parcel.readInt()
            val extras = ArrayList<Extra>(size)
            (0 until size).forEach { _ -> extras.add(Extra.CREATOR.createFromParcel(parcel)) }
            return Extras(extras)
        }

        override fun newArray(size: Int): Array<Extras?> = arrayOfNulls(size)
    }
}
