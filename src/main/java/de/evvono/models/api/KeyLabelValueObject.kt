/*
 * Carries three nullable strings, key, label and value, through an Android Parcel; writeToParcel
 * writes them and the nested Creator, exposed as CREATOR, reads them back in that same order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class KeyLabelValueObject(var key:String? = null,
			       var label:String? = null,
				var value:String? = null) : Parcelable  {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.key)
        dest.writeString(this.label)
	dest.writeString(this.value)
    }
    override fun describeContents(): Int {
        return 0
    }

    class Creator: Parcelable.Creator<KeyLabelValueObject> {
        override fun createFromParcel(parcel: Parcel) : KeyLabelValueObject
        {
            var kll = KeyLabelValueObject()
            // Reads mirror writeToParcel's order, so swapping any two lines would put strings in
            // the wrong fields.
            kll.key = parcel.readString()
			kll.label = parcel.readString()
			kll.value = parcel.readString()
            return kll
        }

        override fun newArray(size: Int) : Array<KeyLabelValueObject?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR : Parcelable.Creator<KeyLabelValueObject> = Creator()
    }
}
