/*
 * Lists the general car properties, each tied to the string resource of its display label, and
 * lets them travel in a Parcel by constant name; writeToParcel and the nested Creator work as a
 * pair reached through the CREATOR field.
 */
package de.evvono.enums

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import de.evvono.R

enum class CarGeneralProperties(@param:StringRes val labelRes: Int): Parcelable {
    KM(R.string.prop_car_km),
    POWER(R.string.prop_car_power),
    FUEL_TYPE(R.string.prop_car_fuel_type),
    REGISTRATION(R.string.prop_car_registration),
    MOT(R.string.prop_car_mot),
    CAPACITY(R.string.prop_car_capacity),
    GEAR_TYPE(R.string.prop_car_gear_type),
    INTERIOR_TYPE(R.string.prop_car_in_type),
    SEATS(R.string.prop_car_seats),
    COLOR(R.string.prop_car_color),
    COLOR_IN(R.string.prop_car_color_in),
    DOORS(R.string.prop_car_doors),
    VATABLE(R.string.prop_car_vatable),
    OWNERS(R.string.prop_car_owners);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant name is written, so renaming a constant breaks reading any parcel
        // written under the old name.
        out.writeString(name)
    }

    internal class Creator : Parcelable.Creator<CarGeneralProperties> {
        override fun createFromParcel(parcel: Parcel): CarGeneralProperties {
            // A null string throws at !!, and a name with no matching constant makes valueOf
            // throw.
            return CarGeneralProperties.valueOf( parcel.readString()!!);
        }

        override fun newArray(size: Int): Array<CarGeneralProperties?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarGeneralProperties> = Creator()
    }
}
