/*
 * An engine entry (engine, power, label) that can travel through an Android Parcel, which Engines
 * relies on when it writes its list.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable

data class Engine(val engine: String,
                   val power: Int,
                   val label: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the engine string, the power and then the label; createFromParcel must read them back
     * in exactly this order, or the fields shift.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(engine)
        out.writeInt(power)
        out.writeString(label)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Engine> = object : Parcelable.Creator<Engine> {

            override fun createFromParcel(parcel: Parcel): Engine {
                // Both strings are force-unwrapped here, so a parcel holding null for either one
                // throws a NullPointerException instead of producing an Engine.
                return Engine(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Engine?> {
                return arrayOfNulls(size)
            }
        }
    }
}
