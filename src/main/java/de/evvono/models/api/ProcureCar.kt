/*
 * Sends a car's predicted price, four price-cut values and optional extras through an Android
 * Parcel. writeToParcel writes the six longs in declaration order, then a presence flag. CREATOR
 * reads them back in that same order, so both sides must change together.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

/**
 * @property extras may be null
 */
data class ProcureCar(
    var id: Long,
    var predicted_price: Long,
    var price_cut_good: Long,
    var price_cut_fair: Long,
    var price_cut_high: Long,
    var price_cut_expensive: Long,
    var extras: Extras?
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeLong(predicted_price)
        writeLong(price_cut_good)
        writeLong(price_cut_fair)
        writeLong(price_cut_high)
        writeLong(price_cut_expensive)
        // presence flag, followed by the extras if present
        if(extras == null){
            writeInt(0)
        }else{
            writeInt(1)
            extras!!.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProcureCar> {
        override fun createFromParcel(parcel: Parcel): ProcureCar {
            // The six readLong calls fill id through price_cut_expensive in order. A flag of 0
            // gives null extras; any other value lets Extras.CREATOR read the rest.
            return ProcureCar(
                parcel.readLong(), parcel.readLong(), parcel.readLong(),
                parcel.readLong(), parcel.readLong(), parcel.readLong(),
                if(parcel.readInt() == 0) null else Extras.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<ProcureCar?> {
            return arrayOfNulls(size)
        }
    }
}
