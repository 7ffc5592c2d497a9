/*
 * Carries a dialog id and its Brands through a Parcel, writing and reading the fields in the same
 * order.
 */
package de.evvono.models

import android.os.Parcel
import android.os.Parcelable
import de.evvono.models.api.Brands

data class DialogBrandsCreationObject(var id: Int, var brands: Brands) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The id is written first because createFromParcel reads it before handing the rest of the
        // parcel to Brands.CREATOR; the two orders must stay matched.
        out.writeInt(id)
        brands.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogBrandsCreationObject> = Creator()
    }

    internal class Creator : Parcelable.Creator<DialogBrandsCreationObject> {

        override fun createFromParcel(parcel: Parcel): DialogBrandsCreationObject {
            return DialogBrandsCreationObject(parcel.readInt(), Brands.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DialogBrandsCreationObject?> {
            return arrayOfNulls(size)
        }
    }
}
