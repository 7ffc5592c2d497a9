/*
 * Describes a model with optional variants and moves it through a Parcel. writeToParcel emits id,
 * name, a null flag, then a size and each variant, and createFromParcel must read them in that
 * same order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Model(
    val modelId: String,
    val modelName: String,
    val variants: ArrayList<IdNameObject>?
) : IdNameObject(modelId, modelName) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The inherited id and name: Gson fills those from the server's JSON, but not modelId and
        // modelName.
        out.writeString(id)
        out.writeString(name)
        // A 0 flag marks null variants. An empty list writes 1 and then size 0, so it comes back
        // as an empty list, not null.
        if (variants == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(variants.size)
            variants.forEach { variant -> out.writeParcelable(variant, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<Model> {
        override fun createFromParcel(parcel: Parcel): Model {
            val modelId = parcel.readString()
            val modelName = parcel.readString()
            val variants =
                if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    ArrayList<IdNameObject>(size).apply {
                        repeat(size) {
                            add(parcel.readParcelable<IdNameObject>(Model::class.java.classLoader)!!)
                        }
                    }
                }
            // The read id and name become modelId and modelName, which also feed the IdNameObject
            // constructor. A null string throws here.
            return Model(modelId!!, modelName!!, variants)
        }

        override fun newArray(size: Int): Array<Model?> {
            return arrayOfNulls(size)
        }
    }
}
