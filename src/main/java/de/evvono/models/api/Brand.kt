package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

/**
 * A car brand with its models, as the brands call returns it.
 */
class Brand(
    id: String,
    name: String,
    var models: MutableList<Model>? = null
) : IdNameObject(id, name) {

    /**
     * id and name as IdNameObject writes them, then a flag and the models; CREATOR reads them in
     * this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        if (models == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeTypedList(models)
        }
    }

    override fun toString(): String {
        return "Brand{id='$id', name='$name', models=$models}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(parcel: Parcel): Brand {
                val id = parcel.readString()!!
                val name = parcel.readString()!!
                val models = if (parcel.readInt() == 0) null else parcel.createTypedArrayList(Model.CREATOR)
                return Brand(id, name, models)
            }

            override fun newArray(size: Int): Array<Brand?> {
                return arrayOfNulls(size)
            }
        }
    }
}
