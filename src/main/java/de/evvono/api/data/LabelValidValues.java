/*
 * Pairs a label with an ordered map of valid values and carries both across a Parcel, keeping the
 * map's insertion order.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class LabelValidValues implements Parcelable {
    private String label;
    /**
     * A LinkedHashMap iterates in insertion order, and the parcel round trip keeps that order.
     */
    private LinkedHashMap<String, String> valid_values;

    public String getLabel() {
        return label;
    }

    public LabelValidValues setLabel(String label) {
        this.label = label;
        return this;
    }

    public LinkedHashMap<String, String> getValid_values() {
        return valid_values;
    }

    public LabelValidValues setValid_values(LinkedHashMap<String, String> valid_values) {
        this.valid_values = valid_values;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LabelValidValues{");
        sb.append("label='").append(label).append('\'');
        sb.append(", valid_values=").append(valid_values);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // Writes the label, then the entry count, then the key and value of each entry in map
        // order. For example, {a=x, b=y} becomes label, 2, "a", "x", "b", "y". valid_values must
        // be set before this is called, because its size is read first.
        dest.writeInt(valid_values.size());
        for (Map.Entry<String, String> e : valid_values.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public LabelValidValues() {
    }

    private LabelValidValues(Parcel in) {
        this.label = in.readString();
        this.valid_values = new LinkedHashMap<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the first readString is the key and the
            // second is the value, matching the write order.
            valid_values.put(in.readString(), in.readString());
        }
    }

    public static final Parcelable.Creator<LabelValidValues> CREATOR = new Parcelable.Creator<LabelValidValues>() {
        @Override
        public LabelValidValues createFromParcel(Parcel source) {
            return new LabelValidValues(source);
        }

        @Override
        public LabelValidValues[] newArray(int size) {
            return new LabelValidValues[size];
        }
    };
}
