package de.evvono.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * Title and text of a message dialog, passed to MessageDialogFragment as its arguments.
 * isPositive tells whether the dialog confirms (true) or refuses.
 */
data class DialogMessageCreationObject(
    val title: String,
    val message: String,
    val isPositive: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * title, message, then isPositive as 1/0; CREATOR reads them in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        out.writeInt(if (isPositive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogMessageCreationObject> =
            object : Parcelable.Creator<DialogMessageCreationObject> {
                override fun createFromParcel(parcel: Parcel): DialogMessageCreationObject {
                    return DialogMessageCreationObject(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<DialogMessageCreationObject?> =
                    arrayOfNulls(size)
            }
    }
}
