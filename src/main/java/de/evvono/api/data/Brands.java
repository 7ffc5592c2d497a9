/*
 * Wraps a list of Brand objects so it can be passed between Android components as a Parcelable.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Brands implements Parcelable {

    protected List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }

    public Brands setBrands(List<Brand> brands) {
        this.brands = brands;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Brands{");
        sb.append("models=").append(brands);
        sb.append('}');
        return sb.toString();
    }

    public Brands() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as one typed list and read back by the private constructor with
        // Brand.CREATOR, so the two must stay paired. A null list is written as a marker and comes
        // back as null.
        dest.writeTypedList(brands);
    }

    private Brands(Parcel in) {
        brands = in.createTypedArrayList(Brand.CREATOR);
    }

    public static final Parcelable.Creator<Brands> CREATOR = new Parcelable.Creator<Brands>() {
        @Override
        public Brands createFromParcel(Parcel source) {
            return new Brands(source);
        }

        @Override
        public Brands[] newArray(int size) {
            return new Brands[size];
        }
    };
}
