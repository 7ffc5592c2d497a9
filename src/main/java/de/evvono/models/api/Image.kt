/*
 * Holds thumbnail and full-size image strings, either possibly null, and parcels them thumb first,
 * full second; Creator reads them in the same order, and Parcel strings carry null through
 * unchanged.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Image(
        var thumb: String?,
        var full: String?) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Image> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(thumb)
        out.writeString(full)
    }

    class Creator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
