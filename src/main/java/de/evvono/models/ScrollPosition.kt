/*
 * Stores a horizontal and a vertical scroll offset and parcels them as two ints.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable

data class ScrollPosition(val scrollX: Int, val scrollY: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScrollPosition> = Creator()
    }

    class Creator : Parcelable.Creator<ScrollPosition> {
        /**
         * The arguments read x first and then y, in the order writeToParcel writes them. Swapping
         * either side would exchange the axes on restore.
         */
        override fun createFromParcel(parcel: Parcel) = ScrollPosition(parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<ScrollPosition?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(scrollX)
        out.writeInt(scrollY)
    }
}
