package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable wrapper so a list of Brand can be passed through a Bundle or Intent.
 */
class Brands(var brands: List<Brand>) : Parcelable {

    override fun toString(): String {
        return "Brands{models=$brands}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(brands)
    }

    companion object {
        /**
         * Must read exactly what writeToParcel wrote, using Brand.CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Brands> = object : Parcelable.Creator<Brands> {
            override fun createFromParcel(source: Parcel): Brands {
                return Brands(source.createTypedArrayList(Brand.CREATOR) ?: ArrayList())
            }

            override fun newArray(size: Int): Array<Brands?> {
                return arrayOfNulls(size)
            }
        }
    }
}
