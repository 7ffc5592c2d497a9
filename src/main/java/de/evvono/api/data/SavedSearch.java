/*
 * Holds one saved vehicle search: its id, query, title, last run time, result delta, the wrapped
 * Search parameters and a list of key/label/value entries, plus a display label set locally for
 * each filter. Several values live in field pairs (mSearchName/title, search/params,
 * mDate/last_executed_at): each setter writes both fields, and most getters copy one side into the
 * other as they read. Each filter getter returns its local label when that label is non-empty, and
 * otherwise looks the value up by parameter key in human_readable_params. Instances move between
 * Android components as a Parcelable, and the parcel constructor reads the fields in exactly the
 * order writeToParcel writes them.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * SavedSearchesCollection stores instances with Gson, which writes each field under its field
 * name. Renaming a field therefore means values saved under the old name are no longer read back
 * from the file.
 */
public class SavedSearch implements Parcelable {

	private String  	mSearchName, mDate, mHits;
	/**
	 * Set by the UI or by deleteSearch; SavedSearchesCollection.deleteChecked removes every entry
	 * whose flag is true.
	 */
	private boolean 	mChecked;

	/**
	 * id is held as a String and is parsed to a Long only in SavedSearches.getIdBySearchParams.
	 */
	private String id, query, title;
	private String last_executed_at;
	/**
	 * Boxed so it can be absent; SavedSearchesCollection.hasDelta skips a null value just as it
	 * skips zero.
	 */
	private Long result_delta;
	/**
	 * Both references are always assigned together by the setters; getSearch falls back to params
	 * when search is null.
	 */
	private de.evvono.api.data.Search search, params;

    /**
     * The lookup helpers search these entries by key, and the first entry with a matching key
     * wins.
     */
    private ArrayList<KeyLabelValueObject> human_readable_params;

	/**
	 * These labels are set only through the setters. When one is null or empty, its getter falls
	 * back to human_readable_params.
	 */
	private String sBrand, sPrice, sKm, sFuel, sLocation, sPower, sBody, sGear, sColor, sAmountDoors, sSeats, sConfiguration,
			sEmisClass, sCarOwner, sCarType, sVatable, sFirstLease, sModelVariant,
			sIntColor, sIntType, sEmStick, sPrdClass,
			sMot;
	public SavedSearch() {

	}

	@Override
	public String toString() {
		// SavedSearchesCollection.isAlreadySaved(SavedSearch) compares this output, so adding or
		// reordering lines here changes which entries count as duplicates.
		return "mSearchName: " + mSearchName + "\n"
				+ "mChecked: " + mChecked +"\n"
				+ "mDate: " + mDate +"\n"
				+ "mHits: " + mHits + "\n"
				+ "sBrand: " + sBrand +"\n"
				+ "sModelVariant: " + sModelVariant +"\n"
				+ "sPrice: " + sPrice +"\n"
				+ "sKm: " + sKm +"\n"
				+ "sFirstLease: " + sFirstLease +"\n"
				+ "sFuel: " + sFuel +"\n"
				+ "sLocation: " + sLocation +"\n"
				+ "sPower: " + sPower +"\n"
				+ "sBody: " + sBody +"\n"
				+ "sGear: " + sGear +"\n"
				+ "sColor: " + sColor +"\n"
				+ "sAmountDoors: " + sAmountDoors +"\n"
				+ "sSeats: " + sSeats +"\n"
				+ "sConfiguration: " + sConfiguration +"\n"
				+ "sEmisClass: " + sEmisClass + "\n"
				+ "sMot: " + sMot + "\n"
                + "sIntColor: " + sIntColor + "\n"
                + "sIntType: " + sIntType + "\n"
                + "sEmStick: " + sEmStick + "\n"
                + "sPrdClass: " + sPrdClass + "\n"
				+ "sCarOwner: " + sCarOwner +"\n"
				+ "sCarType: " + sCarType +"\n"
				+ "sVatable: " + sVatable +"\n"
				+ "Search: " + search + "\n"
				+ "id: " + id +"\n"
				+ "title: " + title +"\n"
				+ "query: " + query +"\n"
				+ "last_executed_at: " + last_executed_at +"\n"
				+ "result_delta: " + result_delta +"\n"
				+ "params: " + params +"\n"
				+ "human_readable_params: " + human_readable_params +"\n";

	}

	public String getBrand() {
		// Every single-key getter below follows this pattern: it returns the local label if that
		// label is non-empty, otherwise the value stored under the key, or null if no entry has
		// the key.
		return getValueByParamName(sBrand, "brand_model");
	}
	public void setBrand(String sBrand) {
		this.sBrand = sBrand;
	}

	public String getPrice() {
		// Range getter: with no local label, it combines the values of the two keys as the
		// three-argument helper describes.
		return getValueByParamName(sPrice, "price_from", "price_to");
	}
	public void setPrice(String sPrice) {
		this.sPrice = sPrice;
	}

	public String getKm() {
		return getValueByParamName(sKm, "mileage_from", "mileage_to");
	}
	public void setKm(String sKm) {
		this.sKm = sKm;
	}
	public String getFuel() {
		return getValueByParamName(sFuel, "fueltype");
	}
	public void setFuel(String sFuel) {
		this.sFuel = sFuel;
	}
	public String getLocation() {
		return getValueByParamName(sLocation, "location");
	}
	public void setLocation(String sLocation) {
		this.sLocation = sLocation;
	}
	public String getPower() {
		return getValueByParamName(sPower, "power_from", "power_to");
	}
	public void setPower(String sPower) {
		this.sPower = sPower;
	}
	public String getBody() {
		return getValueByParamName(sBody, "bodytype");
	}
	public void setBody(String sBody) {
		this.sBody = sBody;
	}
	public String getGear() {
		return getValueByParamName(sGear, "geartype");
	}
	public void setGear(String sGear) {
		this.sGear = sGear;
	}
	public String getColor() {
		return getValueByParamName(sColor, "color");
	}
	public void setColor(String sColor) {
		this.sColor = sColor;
	}
	public String getAmountDoors() {
		return getValueByParamName(sAmountDoors, "doors");
	}
	public void setAmountDoors(String sAmountDoors) {
		this.sAmountDoors = sAmountDoors;
	}
	public String getSeats() {
		return getValueByParamName(sSeats, "seats");
	}
	public void setSeats(String sSeats) {
		this.sSeats = sSeats;
	}
	public String getConfiguration() {
		return getValueByParamName(sConfiguration, "extras");
	}
	public void setConfiguration(String sConfiguration) {
		this.sConfiguration = sConfiguration;
	}
	public String getEmisClass() {
		return getValueByParamName(sEmisClass, "co2_emission");
	}
	public void setEmisClass(String sEmisClass) {
		this.sEmisClass = sEmisClass;
	}
	public String getMot() { return getValueByParamName(sMot, "mot"); }
	public void setMot(String sMot) { this.sMot = sMot; }
	public String getCarOwner() { return getValueByParamName(sCarOwner, "ancestors"); }
	public void setCarOwner(String sCarOwner) { this.sCarOwner = sCarOwner; }
	public String getCarType() {
		return getValueByParamName(sCarType, "agetype");
	}
	public void setCarType(String sCarType) { this.sCarType = sCarType; }
	public String getVatable() {
		return getValueByParamName(sVatable, "vatable");
	}
	public void setVatable(String sVatable) {
		this.sVatable = sVatable;
	}
	public String getFirstLease() {
		return getValueByParamName(sFirstLease, "initial_registration_from", "initial_registration_to");
	}
	public void setFirstLease(String sFirstLease) { this.sFirstLease = sFirstLease; }
	public String getModelVariant() { return getValueByParamName(sModelVariant, "text_variant"); }
	public void setModelVariant(String sModelVariant) { this.sModelVariant = sModelVariant; }
	public String getIntColor() {
		return getValueByParamName(sIntColor, "color_interior");
	}
	public void setIntColor(String sIntColor) {
		this.sIntColor = sIntColor;
	}
	public String getIntType() { return getValueByParamName(sIntType, "interior_type"); }
	public void setIntType(String sIntType) { this.sIntType = sIntType; }
	public String getEmStick() {
		return getValueByParamName(sEmStick, "emission_sticker");
	}
	public void setEmStick(String sEmStick) {
		this.sEmStick = sEmStick;
	}
	public String getPrdClass() { return getValueByParamName(sPrdClass, "prediction_class"); }
	public void setPrdClass(String sPrdClass) { this.sPrdClass = sPrdClass; }
	/**
	 * Returns the entry's label rather than its value, and never consults sPrdClass; it is null
	 * when no entry has this key.
	 */
	public String getPrdClassLabel() { return getLabelByParamName("prediction_class"); }

	// Search name and title are kept in sync with each other
	public String getSearchName() {
		// Reading also writes: a non-empty mSearchName is copied into title, and otherwise
		// getTitle copies title into mSearchName.
		return TextUtils.isEmpty(mSearchName) ? (getTitle()) : (title = mSearchName);
	}
	public void setSearchName(String mSearchName) {
		this.title = this.mSearchName = mSearchName;
	}

	public String getTitle() {
		// Copies title into mSearchName even when title is null, so the two fields match after any
		// read.
		return mSearchName = title;
	}
	public void setTitle(String title) {
		this.mSearchName = this.title = title;
	}

	public boolean isChecked() {
		return mChecked;
	}
	public void setChecked(boolean mChecked) {
		this.mChecked = mChecked;
	}

	public Search getSearch() {
		// Works like getSearchName: a non-null search is copied into params, and otherwise
		// getParams copies params into search. The result is null only when both fields are null.
		return search != null ? (params = search) : (getParams());
	}
	public void setSearch(Search search) {
		this.params = this.search = search;
	}

	public Search getParams() {
		return search = params;
	}
	public void setParams(Search params) {
		this.search = this.params = params;
	}

    /**
     * A non-empty mDate wins and is copied into last_executed_at; otherwise the raw timestamp is
     * converted through getLastExecutedAt.
     */
    public String getDate() {return TextUtils.isEmpty(mDate) ? (getLastExecutedAt()) : (last_executed_at = mDate);}
    public void setDate(String mDate) { this.last_executed_at = this.mDate = mDate; }

	public String getHits() {
		return mHits;
	}
	public void setHits(String mHits) {
		this.mHits = mHits;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}

	public String getLastExecutedAt() {
		// Parses the stored timestamp with the pattern yyyy-MM-dd HH:mm and rewrites it in place
		// as dd.MM.yyyy, then mirrors the result into mDate, so the raw timestamp is not kept. A
		// null value, or one whose start does not match the pattern, throws inside parse and
		// leaves both fields empty.
		SimpleDateFormat sdf_incoming = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY);
		try {
			Date date = sdf_incoming.parse(last_executed_at);
			SimpleDateFormat sdf_outgoing = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
			last_executed_at = sdf_outgoing.format(date);
		} catch (Exception e) {
            last_executed_at = "";
		}
		return mDate = last_executed_at;
	}
	public void setLastExecutedAt(String last_executed_at) {
		// Only the raw form is stored here; conversion happens on the next call to
		// getLastExecutedAt.
		mDate = this.last_executed_at = last_executed_at;
	}

	public Long getResultDelta() {
		return result_delta;
	}
	public void setResultDelta(Long result_delta) {
		this.result_delta = result_delta;
	}

    public ArrayList<KeyLabelValueObject> getHumanReadableParams() {
        return human_readable_params;
    }
    public void setHumanReadableParams(ArrayList<KeyLabelValueObject> human_readable_params) {
        this.human_readable_params = human_readable_params;
    }

    private String getValueFromHumanReadableList(String param_name) {
        // Linear scan that returns the value of the first entry with a matching key. It returns
        // null when the list is null, is empty or has no such key.
        if(human_readable_params != null && human_readable_params.size() > 0) {
            for(KeyLabelValueObject klo : human_readable_params) {
                if(TextUtils.equals(klo.getKey(), param_name)) return klo.getValue();
            }
        }
        return null;
    }

    /**
     * Same scan as getValueFromHumanReadableList, but it returns the entry's label.
     */
    private String getLabelFromHumanReadableList(String param_name) {
        if(human_readable_params != null && human_readable_params.size() > 0) {
            for(KeyLabelValueObject klo : human_readable_params) {
                if(TextUtils.equals(klo.getKey(), param_name)) return klo.getLabel();
            }
        }
        return null;
    }

    private String getValueByParamName(String local_saved_label, String param_name) {
        // TextUtils.isEmpty treats null and an empty string alike, so a label cleared to an empty
        // string still falls back to the list.
        return TextUtils.isEmpty(local_saved_label) ? (getValueFromHumanReadableList(param_name)) : (local_saved_label);
    }

	// Without a local label, joins the human-readable "from" and "to" values that are present
	private String getValueByParamName(String local_saved_label, String param_name_from, String param_name_to) {
        if(TextUtils.isEmpty(local_saved_label)) {
            String value_from = getValueFromHumanReadableList(param_name_from);
            String value_to = getValueFromHumanReadableList(param_name_to);
            // Example: with from "100" and to "200" the result is "100 200"; with only to "200" it
            // is "200"; when neither is present, value_to is returned as found, which may be null
            // or empty.
            if (!TextUtils.isEmpty(value_from) && !TextUtils.isEmpty(value_to))
                return value_from + " " + value_to;
            else if (!TextUtils.isEmpty(value_from))
                return value_from;
            else
                return value_to;
        }
        else {
            return local_saved_label;
        }
    }

    private String getLabelByParamName(String param_name) {
        return getLabelFromHumanReadableList(param_name);
    }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order is a contract with SavedSearch(Parcel): each field must be read back in
		// the same sequence and with the same type. A new field therefore has to go at the same
		// position in both methods.
		dest.writeString(id);
		dest.writeString(query);
		dest.writeString(last_executed_at);
		// Uses writeValue rather than writeLong so that a null delta survives the round trip.
		dest.writeValue(result_delta);

		dest.writeString(mSearchName);
		dest.writeString(title);
		// The flag is written as one byte, 1 or 0, and the reader treats any non-zero byte as
		// true.
		dest.writeByte(mChecked ? (byte) 1 : (byte) 0);
		dest.writeString(mDate);
		dest.writeString(mHits);

		// Both references are written, even when they point to the same object.
		dest.writeParcelable(search, 0);
		dest.writeParcelable(params, 0);

		dest.writeTypedList(human_readable_params);

		dest.writeString( sBrand );
        dest.writeString( sModelVariant );
        dest.writeString( sPrice );
        dest.writeString( sKm );
        dest.writeString( sFirstLease );
        dest.writeString( sFuel );
        dest.writeString( sLocation );
        dest.writeString( sPower );
        dest.writeString( sBody );
        dest.writeString( sGear );
        dest.writeString( sColor );
        dest.writeString( sAmountDoors );
        dest.writeString( sSeats );
        dest.writeString( sConfiguration );
        dest.writeString( sEmisClass );
        dest.writeString( sCarOwner );
        dest.writeString( sCarType );
        dest.writeString( sVatable );
        dest.writeString( sMot );
        dest.writeString( sIntColor );
        dest.writeString( sIntType );
        dest.writeString( sEmStick );
        dest.writeString( sPrdClass );

	}

	/**
	 * Reads the fields in writeToParcel's order; a mismatch in order or type would shift every
	 * later field.
	 */
	protected SavedSearch(Parcel in) {

		this.id = in.readString();
        this.query = in.readString();
        this.last_executed_at = in.readString();
        // Casts the boxed value back, which gives null when null was written.
        this.result_delta = (Long) in.readValue(Long.class.getClassLoader());

		this.mSearchName = in.readString();
		this.title = in.readString();
		this.mChecked = in.readByte() != 0;
		this.mDate = in.readString();
		this.mHits = in.readString();

		this.search = in.readParcelable(Search.class.getClassLoader());
		this.params = in.readParcelable(Search.class.getClassLoader());

        this.human_readable_params = in.createTypedArrayList(KeyLabelValueObject.CREATOR);

		this.sBrand = in.readString();
        this.sModelVariant = in.readString();
        this.sPrice = in.readString();
        this.sKm = in.readString();
        this.sFirstLease = in.readString();
        this.sFuel = in.readString();
        this.sLocation = in.readString();
        this.sPower = in.readString();
        this.sBody = in.readString();
        this.sGear = in.readString();
        this.sColor = in.readString();
        this.sAmountDoors = in.readString();
        this.sSeats = in.readString();
        this.sConfiguration = in.readString();
        this.sEmisClass = in.readString();
        this.sCarOwner = in.readString();
        this.sCarType = in.readString();
        this.sVatable = in.readString();
        this.sMot = in.readString();
        this.sIntColor = in.readString();
        this.sIntType = in.readString();
        this.sEmStick = in.readString();
        this.sPrdClass = in.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<SavedSearch> CREATOR = new Parcelable.Creator<SavedSearch>() {
		@Override
		public SavedSearch createFromParcel(Parcel source) {
			return new SavedSearch(source);
		}

		@Override
		public SavedSearch[] newArray(int size) {
			return new SavedSearch[size];
		}
	};
}
