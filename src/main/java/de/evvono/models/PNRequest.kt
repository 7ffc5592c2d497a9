/*
 * Holds an optional previous token, a required new token and a platform string that defaults to
 * "android". It parcels the three strings in declaration order.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable

data class PNRequest(
    var token: String?,
    var newToken: String,
    val platform: String = "android"
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PNRequest> = Creator()
    }

    class Creator : Parcelable.Creator<PNRequest> {
        override fun createFromParcel(parcel: Parcel): PNRequest {
            // Only the first string may come back null. newToken and platform are read with !!, so
            // a null in either makes restoring throw.
            return PNRequest(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PNRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeString(newToken)
        out.writeString(platform)
    }
}
