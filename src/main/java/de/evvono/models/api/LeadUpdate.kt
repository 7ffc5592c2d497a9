/*
 * Carries a contact record through an Android Parcel: name, phone, region id, optional date and
 * time, token and a valuated flag. writeToParcel and the nested Creator, exposed as CREATOR,
 * handle the fields in the same order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class LeadUpdate(var name : String,
		      var phone: String,
		      var region_id: Long,
          var date : String?,
          var time : String?,
               var token : String,
               var valuated : Boolean) : Parcelable {

    /**
     * For callers without a date and time, both of which start as null.
     */
    constructor(name : String,
		phone : String,
		region_id : Long,
        token : String,
        valuated: Boolean) : this(name,
				  phone,
				  region_id,
          null,
          null,
				  token,
				  valuated)

    override fun writeToParcel(out: Parcel, flags: Int) {
	out.writeString(this.name)
	out.writeString(this.phone)
	out.writeLong(this.region_id)
    // date and time may be null. writeString accepts null and readString returns it, so both
    // round-trip without a separate presence flag.
    out.writeString(this.date)
    out.writeString(this.time)
	out.writeString(this.token)
	out.writeInt(if(this.valuated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LeadUpdate>{
	override fun createFromParcel(parcel: Parcel) : LeadUpdate {
	    var name = parcel.readString()!!
	    var phone = parcel.readString()!!
	    var region_id = parcel.readLong()
        var date = parcel.readString()
        var time = parcel.readString()
	    var token = parcel.readString()!!
	    var valuated = parcel.readInt() != 0
	    return LeadUpdate(name,
			      phone,
			      region_id,
                              date,
                              time,
			      token,
			      valuated)
	}

	override fun newArray(size: Int) : Array<LeadUpdate?>{
	    return arrayOfNulls(size)
	}
    }

    companion object {
	@JvmField val CREATOR : Parcelable.Creator<LeadUpdate> = Creator()
    }
}
