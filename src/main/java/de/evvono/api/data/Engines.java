/*
 * Wraps a list of Engine objects as a Parcelable and looks engines up by their label.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Engines implements Parcelable {

    protected List<Engine> engines;

    public List<Engine> getEngines() {
        return engines;
    }

    public Engines setEngines(List<Engine> engines) {
        this.engines = engines;
        return this;
    }

    public Engines() {
    }

    protected Engines(Parcel in) {
        this.engines = in.createTypedArrayList(Engine.CREATOR);
    }

    /**
     * Scans the list in order and returns the first engine whose label equals the argument.
     * TextUtils.equals treats two nulls as equal, so a null label matches an engine whose label is
     * null. Returns null for a null or empty list or when nothing matches, so callers must check
     * the result.
     */
    public Engine getEngineByLabel(String label) {
        if (engines != null && engines.size() > 0) {
            for (Engine engine : engines) {
                if (TextUtils.equals(engine.getLabel(), label)) {
                    return engine;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Engines{");
        sb.append("engines=").append(engines);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor, which reads the list back with Engine.CREATOR.
        dest.writeTypedList(this.engines);
    }

    public static final Parcelable.Creator<Engines> CREATOR = new Parcelable.Creator<Engines>() {
        @Override
        public Engines createFromParcel(Parcel source) {
            return new Engines(source);
        }

        @Override
        public Engines[] newArray(int size) {
            return new Engines[size];
        }
    };
}
