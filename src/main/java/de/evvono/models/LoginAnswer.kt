/*
 * Holds a login reply's message, error and token, and passes them through a Parcel between Android
 * components. All three are written and read as strings in the same order.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable

data class LoginAnswer(
    var message: String,
    var error: String,
    var token: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginAnswer> = Creator()
    }

    class Creator : Parcelable.Creator<LoginAnswer> {
        /**
         * Each read uses !!, so a null string in the parcel makes restoring throw.
         */
        override fun createFromParcel(parcel: Parcel): LoginAnswer {
            return LoginAnswer(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginAnswer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeString(error)
        out.writeString(token)
    }
}
