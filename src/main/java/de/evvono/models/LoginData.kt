/*
 * Holds login or registration credentials, an optional confirmation and token, and a provider, and
 * parcels them field by field. The write order in writeToParcel must match the read order in
 * Creator.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable

data class LoginData(
    var email: String,
    var password: String,
    var password_confirmation: String?,
    var token: String?,
    val provider: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginData> = Creator()
    }

    class Creator : Parcelable.Creator<LoginData> {
        /**
         * password_confirmation and token may be null and are read without !!. The other three
         * must be non-null, or restoring throws.
         */
        override fun createFromParcel(parcel: Parcel) = LoginData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<LoginData>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(password)
        out.writeString(password_confirmation)
        out.writeString(token)
        out.writeString(provider)
    }
}
