/*
 * Holds price figures and a prediction class and moves them through a Parcel. writeToParcel writes
 * four doubles, the class string and an optional netto price. createFromParcel reads them back as
 * constructor arguments, which Kotlin evaluates left to right, so both sides must keep the same
 * field order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Price(
    val initial_price: Double,
    val customer: Double,
    val predicted: Double,
    val overprice_amount: Double,
    val prediction_class: String,
    var netto_price: Double?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(initial_price)
        out.writeDouble(customer)
        out.writeDouble(predicted)
        out.writeDouble(overprice_amount)
        out.writeString(prediction_class)
        // A 1 flag precedes the value and 0 stands for null. Because netto_price is a var it
        // cannot be smart cast, so the !! is needed.
        if (netto_price != null) {
            out.writeInt(1)
            out.writeDouble(netto_price!!)
        } else out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return(
                Price(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
