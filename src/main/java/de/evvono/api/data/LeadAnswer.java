/*
 * Holds the reply to a lead: a token, a state string, a car name and a low and high valuated
 * price. isValuated derives a yes/no from the state text. The class implements Parcelable, with
 * writeToParcel and the protected constructor using the same five-field order.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LeadAnswer implements Parcelable {

    /**
     * Package-private, so classes in this package can set them directly without the setters;
     * Strings default to null and prices to 0.0.
     */
    String token, state, car_name;
    double valuated_price_low, valuated_price_high;

    public LeadAnswer() {
    }

    @Override
    public String toString() {
        return "LeadAnswer{" +
                "token='" + token + '\'' +
                ", state='" + state + '\'' +
                ", car_name='" + car_name + '\'' +
                ", valuated_price_low=" + valuated_price_low +
                ", valuated_price_high=" + valuated_price_high +
                '}';
    }

    /**
     * True for every state except exactly "not_valuated", including a null state:
     * TextUtils.equals(null, "not_valuated") is false, so a reply with no state counts as
     * valuated.
     */
    public boolean isValuated() {
        return !TextUtils.equals(state, "not_valuated");
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public double getValuated_price_low() {
        return valuated_price_low;
    }

    public void setValuated_price_low(double valuated_price_low) {
        this.valuated_price_low = valuated_price_low;
    }

    public double getValuated_price_high() {
        return valuated_price_high;
    }

    public void setValuated_price_high(double valuated_price_high) {
        this.valuated_price_high = valuated_price_high;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.state);
        dest.writeString(this.car_name);
        // The prices are primitive doubles, so an unset price travels as 0.0 rather than null.
        dest.writeDouble(this.valuated_price_low);
        dest.writeDouble(this.valuated_price_high);
    }

    protected LeadAnswer(Parcel in) {
        this.token = in.readString();
        this.state = in.readString();
        this.car_name = in.readString();
        this.valuated_price_low = in.readDouble();
        this.valuated_price_high = in.readDouble();
    }

    public static final Parcelable.Creator<LeadAnswer> CREATOR = new Parcelable.Creator<LeadAnswer>() {
        @Override
        public LeadAnswer createFromParcel(Parcel source) {
            return new LeadAnswer(source);
        }

        @Override
        public LeadAnswer[] newArray(int size) {
            return new LeadAnswer[size];
        }
    };
}
