/*
 * A nullable, mutable list of Engine values with lookup by label and Parcel support that keeps the
 * difference between a null list and an empty one.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Engines(var engines: MutableList<Engine>?) : Parcelable {

    /**
     * Scans the list in order and returns the first engine whose label equals the argument,
     * compared with TextUtils.equals. It returns null when the list is null, empty or has no
     * match.
     */
    fun getEngineByLabel(label: String): Engine? {
        engines?.let {
            if (it.isNotEmpty()) {
                for (engine in it) {
                    if (TextUtils.equals(engine.label, label)) {
                        return engine
                    }
                }
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is a flag (0 for null, 1 for present), then the size, then each engine's fields
     * inline. For example, two engines give 1, 2, engine1, engine2, and an empty list gives 1, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (engines == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(engines!!.size)
            for (engine in engines!!) {
                engine.writeToParcel(out, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Engines> = object : Parcelable.Creator<Engines> {

            override fun createFromParcel(parcel: Parcel): Engines {
                val engines: MutableList<Engine>? =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            val len = parcel.readInt()
                            val vals = ArrayList<Engine>(len)
                            for (i in 0 until len) {
                                vals.add(Engine.CREATOR.createFromParcel(parcel))
                            }
                            vals
                        }
                return Engines(engines)
            }

            override fun newArray(size: Int): Array<Engines?> {
                return arrayOfNulls(size)
            }
        }
    }
}
