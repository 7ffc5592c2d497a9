/*
 * Carries the settings for building a list dialog: a title, single or multiple choice, the allowed
 * values, an id and the entries already selected. It moves these through an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, because a
 * Parcel is read back in sequence with no field names.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable
import de.evvono.models.assets.LabelValidValues

data class DialogListCreationObject(
    var title: String,
    var multi: Boolean = false,
    var validValues: LabelValidValues,
    var id: Int,
    var selected: List<String>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogListCreationObject> = Creator()
    }

    class Creator : Parcelable.Creator<DialogListCreationObject> {
        override fun createFromParcel(parcel: Parcel): DialogListCreationObject {
            // Fields are read in write order. LabelValidValues.CREATOR reads its own block from
            // the middle of the parcel, and any nonzero int restores multi as true.
            return DialogListCreationObject(
                parcel.readString()!!,
                parcel.readInt() != 0,
                LabelValidValues.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<DialogListCreationObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(if (multi) 1 else 0)
        validValues.writeToParcel(out, flags)
        out.writeInt(id)
        out.writeStringList(selected)
    }
}
