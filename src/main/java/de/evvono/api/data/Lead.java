/*
 * Holds one car-valuation lead: an email, registration, mileage, five Long price values, a car id,
 * a token, a flag and an Integer array, all set through getters and setters. It implements
 * Parcelable so a lead can travel between Android components. writeToParcel flattens the fields in
 * a fixed order, and CREATOR rebuilds a copy through the protected Lead(Parcel) constructor, which
 * reads them back in that same order.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Lead
        implements Parcelable {
    /**
     * Defaults to false, so a lead built with the no-arg constructor is not valuation-only until
     * setValuation_only(true) is called.
     */
    private boolean valuation_only = false;
    private String email, initial_registration, mileage;

    /**
     * Boxed Long rather than long, so each price can be unset (null); writeValue/readValue below
     * carry that null through the parcel, which writeLong could not.
     */
    private Long predicted_price,
            price_cut_good,
            price_cut_fair,
            price_cut_high,
            price_cut_expensive;
    private String schwacke_car_id, token;
    /**
     * The getter and setter hand over this same array reference, so editing the returned array
     * changes the lead itself.
     */
    private Integer[] extras;

    public Lead() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints the element values, or "null" when extras was never set.
        return "Lead{" +
                "email='" + email + '\'' +
                ", extras=" + Arrays.toString(extras) +
                ", initial_registration='" + initial_registration + '\'' +
                ", mileage='" + mileage + '\'' +
                ", predicted_price=" + predicted_price +
                ", price_cut_good=" + price_cut_good +
                ", price_cut_fair=" + price_cut_fair +
                ", price_cut_high=" + price_cut_high +
                ", price_cut_expensive=" + price_cut_expensive +
                ", schwacke_car_id='" + schwacke_car_id + '\'' +
                ", token='" + token + '\'' +
                ", valuation_only='" + valuation_only + '\'' +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer[] getExtras() {
        return extras;
    }

    public void setExtras(Integer[] extras) {
        this.extras = extras;
    }

    public String getInitial_registration() {
        return initial_registration;
    }

    public void setInitial_registration(String initial_registration) {
        this.initial_registration = initial_registration;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public Long getPredicted_price() {
        return predicted_price;
    }

    public void setPredicted_price(Long predicted_price) {
        this.predicted_price = predicted_price;
    }

    public Long getPrice_cut_good() {
        return price_cut_good;
    }

    public void setPrice_cut_good(Long price_cut_good) {
        this.price_cut_good = price_cut_good;
    }

    public Long getPrice_cut_fair() {
        return price_cut_fair;
    }

    public void setPrice_cut_fair(Long price_cut_fair) {
        this.price_cut_fair = price_cut_fair;
    }

    public Long getPrice_cut_high() {
        return price_cut_high;
    }

    public void setPrice_cut_high(Long price_cut_high) {
        this.price_cut_high = price_cut_high;
    }

    public Long getPrice_cut_expensive() {
        return price_cut_expensive;
    }

    public void setPrice_cut_expensive(Long price_cut_expensive) {
        this.price_cut_expensive = price_cut_expensive;
    }

    public String getSchwacke_car_id() {
        return schwacke_car_id;
    }

    public void setSchwacke_car_id(String schwacke_car_id) {
        this.schwacke_car_id = schwacke_car_id;
    }

    /**
     * Never returns null: an unset token comes back as "", so callers can compare or concatenate
     * without a null check. toString and writeToParcel still use the raw field and keep null.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isValuation_only() {
        return valuation_only;
    }

    public void setValuation_only(boolean valuation_only) {
        this.valuation_only = valuation_only;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with Lead(Parcel): string, string, string, five
        // Long values, string, string, byte, serializable Integer array.
        dest.writeString(this.email);
        // Strings are written with writeString, which accepts null, so unset text fields survive
        // the round trip as null.
        dest.writeString(this.initial_registration);
        dest.writeString(this.mileage);
        dest.writeValue(this.predicted_price);
        dest.writeValue(this.price_cut_good);
        dest.writeValue(this.price_cut_fair);
        dest.writeValue(this.price_cut_high);
        dest.writeValue(this.price_cut_expensive);
        dest.writeString(this.schwacke_car_id);
        dest.writeString(this.token);
        // Booleans are stored as a single byte, 1 for true and 0 for false, and decoded in the
        // constructor by comparing with zero.
        dest.writeByte(this.valuation_only ? (byte) 1 : (byte) 0);
        // The whole Integer[] goes in as one Serializable object, so the array type is kept for
        // the cast on the reading side.
        dest.writeSerializable(this.extras);
    }

    /**
     * Each read must line up with the matching write; swapping or dropping one shifts every later
     * field onto the wrong value.
     */
    protected Lead(Parcel in) {
        this.email = in.readString();
        this.initial_registration = in.readString();
        this.mileage = in.readString();
        // readValue yields null when null was written, or a Long otherwise, which the cast then
        // accepts.
        this.predicted_price = (Long) in.readValue(Long.class.getClassLoader());
        this.price_cut_good = (Long) in.readValue(Long.class.getClassLoader());
        this.price_cut_fair = (Long) in.readValue(Long.class.getClassLoader());
        this.price_cut_high = (Long) in.readValue(Long.class.getClassLoader());
        this.price_cut_expensive = (Long) in.readValue(Long.class.getClassLoader());
        this.schwacke_car_id = in.readString();
        this.token = in.readString();
        // Any non-zero byte reads back as true.
        this.valuation_only = in.readByte() != 0;
        this.extras = (Integer[]) in.readSerializable();
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<Lead> CREATOR = new Parcelable.Creator<Lead>() {
        @Override
        public Lead createFromParcel(Parcel source) {
            return new Lead(source);
        }

        @Override
        public Lead[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new Lead[size];
        }
    };
}
