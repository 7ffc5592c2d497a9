/*
 * Holds a response record with a token, a state, a car name and a low and high valuated price. It
 * writes these fields to an Android Parcel in declaration order and reads them back in that order
 * through the nested Creator, exposed as CREATOR.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class LeadAnswer(
    var token: String,
    var state: String,
    var car_name: String,
    var valuated_price_low: Double,
    var valuated_price_high: Double) : Parcelable {

    /**
     * True for every state except the exact string "not_valuated", and the comparison is
     * case-sensitive.
     */
    fun isValuated() : Boolean {
	return !TextUtils.equals(state, "not_valuated")
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(this.token)
		out.writeString(this.state)
		out.writeString(this.car_name)
		out.writeDouble(this.valuated_price_low)
		out.writeDouble(this.valuated_price_high)
    }
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LeadAnswer> {
	override fun createFromParcel(parcel: Parcel) : LeadAnswer {
	    var token = parcel.readString()!!
	    var state = parcel.readString()!!
	    var car_name = parcel.readString()!!
	    var valuated_price_low = parcel.readDouble()
	    var valuated_price_high = parcel.readDouble()
	    return LeadAnswer(
		token,
		state,
		car_name,
		valuated_price_low,
		valuated_price_high
	    )
	}
	override fun newArray(size: Int) : Array<LeadAnswer?>{
	    return arrayOfNulls(size)
	}
    }

    companion object {
	@JvmField val CREATOR : Parcelable.Creator<LeadAnswer> = Creator()
    }
}
