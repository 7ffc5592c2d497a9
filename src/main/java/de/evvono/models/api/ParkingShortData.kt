/*
 * Carries a list of parking slot ids through a Parcel as a count followed by each id as a long.
 * Reading rebuilds the list as an ArrayList, not the LinkedList used by default.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

data class ParkingShortData(
    val parking_slots: MutableList<Long> = LinkedList<Long>()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ParkingShortData> {
        override fun createFromParcel(parcel: Parcel): ParkingShortData {
            // A count of zero yields an empty list, and a negative count reads nothing.
            val size = parcel.readInt()
            val list = arrayListOf<Long>()
            repeat(size) { list.add(parcel.readLong()) }
            return ParkingShortData(list)
        }

        override fun newArray(size: Int): Array<ParkingShortData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(parking_slots.size)
        parking_slots.forEach { parking_slot -> out.writeLong(parking_slot) }
    }
}
