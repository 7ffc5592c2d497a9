/*
 * Maps the price rating of a car to an id and a label resource, and lets the rating travel inside
 * a Parcel. writeToParcel writes the id first and then stringRes, and CREATOR reads the two values
 * back in that order. It matches both values because NO_PREDICTION and SUPERDEAL share id 3 and
 * differ only in stringRes. getPriceCategory reads only the id int. For id 3 it returns whichever
 * entry with that id is declared first.
 */
package de.evvono.enums;

import android.os.Parcel;
import android.os.Parcelable;

import de.evvono.R;

/**
 * Parcelled by id and stringRes. writeToParcel writes id and then stringRes.
 */
public enum PriceCategory implements Parcelable {

    BARGAIN(4, R.string.price_cat_verhaldein),
    /**
     * stringRes is -1 here, while the other three entries use a real resource id.
     */
    NO_PREDICTION(3, -1),
    FAIRDEAL(2, R.string.price_cat_fair),
    SUPERDEAL(3, R.string.price_cat_super);

    public final int id;
    public final int stringRes;

    public static final Creator<PriceCategory> CREATOR = new Creator<PriceCategory>() {
        @Override
        public PriceCategory createFromParcel(Parcel in) {
            int id = in.readInt();
            int stringRes = in.readInt();
            // Both fields must match: for id 3 with SUPERDEAL's resource, NO_PREDICTION fails the
            // stringRes test and SUPERDEAL is returned; a pair matching no entry yields null.
            for(PriceCategory category : PriceCategory.values()) {
                if(category.id == id && category.stringRes == stringRes) {
                    return category;
                }
            }
            return null;
        }

        @Override
        public PriceCategory[] newArray(int size) {
            return new PriceCategory[size];
        }
    };

    private PriceCategory(int id, int stringRes) {
        this.id = id;
        this.stringRes = stringRes;
    }

    /**
     * Consumes one int only. An id of 3 returns NO_PREDICTION, the first of the two entries with
     * that id in declaration order. An id of 1 matches nothing and returns null.
     */
    public static PriceCategory getPriceCategory(Parcel in) {

        int id = in.readInt();

        for(PriceCategory category : PriceCategory.values()) {
            if(category.id == id) {
                return category;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(stringRes);
    }
}
