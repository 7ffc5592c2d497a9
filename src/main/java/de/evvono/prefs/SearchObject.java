/*
 * Holds one search filter: a brand id, price, km and lease ranges, fuel, location and extra
 * key/value pairs. Each setter returns this, so calls can be chained. saveToSharedPreferences
 * copies the values into an editor taken from the given preferences. Before that, getExtraString
 * flattens the extra map into a single string.
 */
package de.evvono.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchObject {
    private int brand;

    private int priceFrom;
    private int priceTo;
    private int kmFrom;
    private int kmTo;
    private int leaseFrom;
    private int leaseTo;

    private String fuel;
    private String location;
    /**
     * May be null; getExtraString treats null and empty alike and returns null for both.
     */
    private Map<String, String> extra;

    /**
     * Puts all fields into an editor of the preferences
     * 
     * @param sp SharedPreferences Object
     */
    public void saveToSharedPreferences(SharedPreferences sp) {
        // The seven int fields are always put, zero included, while the three string values are
        // only put when they are non-empty.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("", brand).putInt("", priceFrom).putInt("", priceTo).putInt("", kmFrom)
                .putInt("", kmTo).putInt("", leaseFrom).putInt("", leaseTo);

        if(!TextUtils.isEmpty(fuel)) {
            editor.putString("", fuel);
        }
        if(!TextUtils.isEmpty(location)) {
            editor.putString("", location);
        }
        // getExtraString rebuilds the joined string on each call, once for this check and once for
        // the stored value.
        if(!TextUtils.isEmpty(getExtraString())) {
            editor.putString("", getExtraString());
        }
    }

    public SearchObject loadFromSharedPreferences(SharedPreferences sp) {
        return this;
    }

    /**
     * Flattens extra into key:value entries joined by semicolons, in the map's iteration order;
     * for example {fuel=diesel, doors=5} can give "fuel:diesel;doors:5". Returns null for a null
     * or empty map.
     */
    private String getExtraString() {
        String result = null;
        if(extra != null && !extra.isEmpty()) {
            List<String> tmp = new ArrayList<String>();
            for(String key : extra.keySet()) {
                tmp.add(key + ":" + extra.get(key));
            }
            result = TextUtils.join(";", tmp);
        }

        return result;
    }

    public int getBrand() {
        return brand;
    }

    /**
     * Fluent setter, for example new SearchObject().setBrand(3).setPriceTo(20000).
     */
    public SearchObject setBrand(int brand) {
        this.brand = brand;
        return this;
    }

    public int getPriceFrom() {
        return priceFrom;
    }

    public SearchObject setPriceFrom(int priceFrom) {
        this.priceFrom = priceFrom;
        return this;
    }

    public int getPriceTo() {
        return priceTo;
    }

    public SearchObject setPriceTo(int priceTo) {
        this.priceTo = priceTo;
        return this;
    }

    public int getKmFrom() {
        return kmFrom;
    }

    public SearchObject setKmFrom(int kmFrom) {
        this.kmFrom = kmFrom;
        return this;
    }

    public int getKmTo() {
        return kmTo;
    }

    public SearchObject setKmTo(int kmTo) {
        this.kmTo = kmTo;
        return this;
    }

    public int getLeaseFrom() {
        return leaseFrom;
    }

    public SearchObject setLeaseFrom(int leaseFrom) {
        this.leaseFrom = leaseFrom;
        return this;
    }

    public int getLeaseTo() {
        return leaseTo;
    }

    public SearchObject setLeaseTo(int leaseTo) {
        this.leaseTo = leaseTo;
        return this;
    }

    public String getFuel() {
        return fuel;
    }

    public SearchObject setFuel(String fuel) {
        this.fuel = fuel;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public SearchObject setLocation(String location) {
        this.location = location;
        return this;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public SearchObject setExtra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }
}
