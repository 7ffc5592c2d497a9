/*
 * Moves a lead record made of strings, price figures as longs, an optional integer list and a flag
 * through an Android Parcel. writeToParcel and the nested Creator, exposed as CREATOR, must visit
 * the fields in the identical sequence, because a Parcel is read by position, not by name.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Lead(
	var email: String,

	var extras: Array<Int?>?,

	var initial_registration: String,

	var mileage: String,

	var predicted_price: Long,

	var price_cut_good: Long,

	var price_cut_fair: Long,

	var price_cut_high: Long,

	var price_cut_expensive: Long,

	var schwacke_car_id: String,

	var token: String,

	var valuation_only: Boolean = false) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
	out.writeString(this.email)
	// A leading int flag tells a null extras array apart from an empty one. 0 means null with
	// nothing following, while 1 means a size and that many ints follow, so [3, 7] is written as
	// 1, 2, 3, 7.
	if(this.extras == null) {
	    out.writeInt(0)
	}
	else {
	    out.writeInt(1)
	    out.writeInt(this.extras!!.size)
	    this.extras?.forEach{
		out.writeInt(it!!)
	    }
	}
	out.writeString(this.initial_registration)
	out.writeString(this.mileage)
	out.writeLong(this.predicted_price)
	out.writeLong(this.price_cut_good)
	out.writeLong(this.price_cut_fair)
	out.writeLong(this.price_cut_high)
	out.writeLong(this.price_cut_expensive)
	out.writeString(this.schwacke_car_id)
	out.writeString(this.token)
	// Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero value
	// as true.
	out.writeInt(if(this.valuation_only) 1 else 0)
    }
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Lead>{
	override fun createFromParcel(parcel: Parcel) : Lead {
	    var email = parcel.readString()!!
	    // Mirrors the presence flag written for extras.
	    var extras = if (parcel.readInt() == 0)
		null
	    else {
		var num = parcel.readInt()
		var arr = arrayOfNulls<Int>(num)
		var i = 0
		while(i < num) {
		    arr[i] = parcel.readInt()
		    i = i + 1
		}
		arr
	    }
	    var initial_registration = parcel.readString()!!
	    var mileage = parcel.readString()!!
	    var predicted_price = parcel.readLong()
	    var price_cut_good = parcel.readLong()
	    var price_cut_fair = parcel.readLong()
	    var price_cut_high = parcel.readLong()
	    var price_cut_expensive = parcel.readLong()
	    var schwacke_car_id = parcel.readString()!!
	    var token = parcel.readString()!!
	    var valuation_only = (parcel.readInt() != 0)
	    return Lead(
		email,
		extras,
		initial_registration,
		mileage,
		predicted_price,
		price_cut_good,
		price_cut_fair,
		price_cut_high,
		price_cut_expensive,
		schwacke_car_id,
		token,
		valuation_only)
	}

	override fun newArray(size: Int) : Array<Lead?>{
	    return arrayOfNulls(size)
	}
    }
    companion object {
	@JvmField val CREATOR : Parcelable.Creator<Lead> = Creator()
    }
}
