/*
 * Holds one vehicle search as a flat set of optional string filters, with each range split into a
 * from and a to value, plus a flag that says whether the search may be saved. A search is filled
 * either field by field through the setters, or all at once from the query parameters of a Uri by
 * setParamsFromUri, which also clears that flag. It moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same 35 strings in the same order
 * and end with the flag byte. isEmpty tells whether no filter is set at all, and toString renders
 * every filter as text.
 */
package de.evvono.api.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * No value is parsed or checked here: prices, mileages, power bounds and the like are kept as the
 * raw strings they were given, and null means that filter is not set.
 */
public class Search implements Parcelable {

    /**
     * Starts true for a search built with the no-argument constructor. setParamsFromUri turns it
     * off, and setSavePossibility or an incoming parcel can set it either way. isEmpty and
     * toString both ignore it.
     */
    private boolean may_be_saved = true;

    /** Marke */
    private String brand;
    /** Modell */
    private String model;
    /** Bodytype */
    private String bodytype;
    /** Age Type */
    private String agetype;
    /** Fueltype */
    private String fueltype;
    /** Gear type */
    private String geartype;
    /** Search Radius */
    private String location_radius;
    /**
     * Read from the query keys "zi" and "cy" in setParamsFromUri, next to location_radius from
     * "zd". The three are stored independently, and nothing here requires one to come with
     * another.
     */
    private String location_zip;
    private String location_city;

    /** Mileage from */
    private String mileage_from;
    /** Mileage upto */
    private String mileage_to;

    /** Seats from */
    private String seats_from;
    /** Seats to */
    private String seats_to;

    /** Price from */
    private String price_from;
    /** Price to */
    private String price_to;

    /** Ancestors from */
    private String ancestors_from;
    /** Ancestors to */
    private String ancestors_to;

    /** Doors from */
    private String doors_from;
    /** Doors to */
    private String doors_to;

    /** Initial registration from */
    private String initial_registration_from;
    /** Initial registration to */
    private String initial_registration_to;

    /** Colours */
    private String color;
    /** Extra categories */
    private String extras;
    /** Power from */
    private String power_from;
    /** Power to */
    private String power_to;
    /** CO2 Emission */
    private String co2_emission;
    /**
     * Unlike most filters, this one is read from a query key spelled out in full, "mot", rather
     * than from a two-letter code.
     */
    private String mot;
    /** Ust ausweisbar */
    private String vatable;
    /**
     * Read from the query key "ad". Its setter returns void, so it cannot sit in a setter chain.
     */
    private String dealer;

    /**
     * Read from the key "tv". In the parcel it sits just after dealer, and the read order must
     * keep it there.
     */
    private String text_variant;

    /** Innenausstattungsfarbe */
    private String color_interior;
    /** Innausstattungsart */
    private String interior_type;
    /** Schadstoffklasse */
    private String emission_sticker;
    /** Prognoseklasse */
    private String prediction_class;

    /** Sorting params */
    private String sort;


    /** Parcel constructor */
    private Search(Parcel in) {
        // The reads must follow writeToParcel exactly, because each readString takes the next
        // string in the stream. Swapping two lines on either side would silently move values into
        // the wrong fields instead of failing.
        brand = in.readString();
        model = in.readString();
        bodytype = in.readString();
        agetype = in.readString();
        fueltype = in.readString();
        geartype = in.readString();
        location_radius = in.readString();
        location_zip = in.readString();
        location_city = in.readString();
        mileage_from = in.readString();
        mileage_to = in.readString();
        seats_from = in.readString();
        seats_to = in.readString();
        price_from = in.readString();
        price_to = in.readString();
        ancestors_from = in.readString();
        ancestors_to = in.readString();
        doors_from = in.readString();
        doors_to = in.readString();
        initial_registration_from = in.readString();
        initial_registration_to = in.readString();
        color = in.readString();
        extras = in.readString();
        power_from = in.readString();
        power_to = in.readString();
        co2_emission = in.readString();
        mot = in.readString();
        vatable = in.readString();
        dealer = in.readString();
        text_variant = in.readString();
        color_interior = in.readString();
        interior_type = in.readString();
        emission_sticker = in.readString();
        prediction_class = in.readString();
        sort = in.readString();

        // The flag comes last as one byte, written as 1 or 0, and any nonzero byte restores true.
        may_be_saved = in.readByte() != 0;
    }

    /**
     * Leaves every filter null, so isEmpty() is true, and keeps may_be_saved at its default of
     * true.
     */
    public Search() {
    }

    /**
     * Replaces the whole search, not only the keys that are present. Every field is assigned the
     * value of its query key, and Uri.getQueryParameter returns null for a missing key. So a Uri
     * carrying only br leaves brand set and every other filter null.
     */
    public void setParamsFromUri(Uri uri) {
        brand = uri.getQueryParameter("br");
        model = uri.getQueryParameter("md");

        bodytype = uri.getQueryParameter("bo");
        agetype = uri.getQueryParameter("ag");
        fueltype = uri.getQueryParameter("fu");
        geartype = uri.getQueryParameter("ge");
        location_radius = uri.getQueryParameter("zd");
        location_zip = uri.getQueryParameter("zi");
        location_city = uri.getQueryParameter("cy");
        mileage_from = uri.getQueryParameter("mf");
        mileage_to = uri.getQueryParameter("mt");
        seats_from = uri.getQueryParameter("sf");
        seats_to = uri.getQueryParameter("st");
        price_from = uri.getQueryParameter("pf");
        price_to = uri.getQueryParameter("pt");
        ancestors_from = uri.getQueryParameter("ff");
        ancestors_to = uri.getQueryParameter("ft");
        doors_from = uri.getQueryParameter("df");
        doors_to = uri.getQueryParameter("dt");
        initial_registration_from = uri.getQueryParameter("if");
        initial_registration_to = uri.getQueryParameter("it");
        color = uri.getQueryParameter("co");
        extras = uri.getQueryParameter("ex");
        power_from = uri.getQueryParameter("lf");
        power_to = uri.getQueryParameter("lt");
        co2_emission = uri.getQueryParameter("ce");
        vatable = uri.getQueryParameter("vt");
        dealer = uri.getQueryParameter("ad");
        text_variant = uri.getQueryParameter("tv");
        mot = uri.getQueryParameter("mot");
        color_interior = uri.getQueryParameter("ci");
        interior_type = uri.getQueryParameter("ic");
        emission_sticker = uri.getQueryParameter("es");
        prediction_class = uri.getQueryParameter("pc");

        // The sort order comes from the full-word key "sort" and is stored like a filter, so a Uri
        // holding only a sort key still makes isEmpty() false.
        sort = uri.getQueryParameter("sort");

        // A search rebuilt from a Uri is marked not savable. To make it savable, a caller must
        // call setSavePossibility(true) after this method, since every call here clears the flag
        // again.
        may_be_saved = false;
    }

    /**
     * Reports the flag as last set by the field default, setParamsFromUri, setSavePossibility or
     * the parcel.
     */
    public boolean isSavable() {
        return may_be_saved;
    }

    public void setSavePossibility(boolean isSavable) {
        this.may_be_saved = isSavable;
    }

    public String getText_variant() {
        return text_variant;
    }

    /**
     * Returns void, like the setters for dealer, mot, color_interior, interior_type,
     * emission_sticker and prediction_class. The other setters return this for chaining.
     */
    public void setText_variant(String text_variant) {
        this.text_variant = text_variant;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns this so that filters can be chained, e.g. new
     * Search().setBrand(b).setModel(m).setSort(s).
     */
    public Search setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public String getModel() {
        return model;
    }

    public Search setModel(String model) {
        this.model = model;
        return this;
    }

    public String getBodytype() {
        return bodytype;
    }

    public Search setBodytype(String bodytype) {
        this.bodytype = bodytype;
        return this;
    }

    public String getAgetype() {
        return agetype;
    }

    public Search setAgetype(String agetype) {
        this.agetype = agetype;
        return this;
    }


    public String getFueltype() {
        return fueltype;
    }

    public Search setFueltype(String fueltype) {
        this.fueltype = fueltype;
        return this;
    }

    public String getGeartype() {
        return geartype;
    }

    public Search setGeartype(String geartype) {
        this.geartype = geartype;
        return this;
    }


    public String getLocation_radius() {
        return location_radius;
    }

    public Search setLocation_radius(String location_radius) {
        this.location_radius = location_radius;
        return this;
    }

    public String getLocation_zip() {
        return location_zip;
    }

    public Search setLocation_zip(String location_zip) {
        this.location_zip = location_zip;
        return this;
    }

    public String getLocation_city() {
        return location_city;
    }

    public Search setLocation_city(String location_city) {
        this.location_city = location_city;
        return this;
    }

    public String getMileage_from() {
        return mileage_from;
    }

    public Search setMileage_from(String mileage_from) {
        this.mileage_from = mileage_from;
        return this;
    }

    public String getMileage_to() {
        return mileage_to;
    }

    public Search setMileage_to(String mileage_to) {
        this.mileage_to = mileage_to;
        return this;
    }

    public String getSeats_from() {
        return seats_from;
    }

    public Search setSeats_from(String seats_from) {
        this.seats_from = seats_from;
        return this;
    }

    public String getSeats_to() {
        return seats_to;
    }

    public Search setSeats_to(String seats_to) {
        this.seats_to = seats_to;
        return this;
    }

    public String getPrice_from() {
        return price_from;
    }

    public Search setPrice_from(String price_from) {
        this.price_from = price_from;
        return this;
    }

    public String getPrice_to() {
        return price_to;
    }

    public Search setPrice_to(String price_to) {
        this.price_to = price_to;
        return this;
    }

    public String getAncestors_from() {
        return ancestors_from;
    }

    public Search setAncestors_from(String ancestors_from) {
        this.ancestors_from = ancestors_from;
        return this;
    }

    public String getAncestors_to() {
        return ancestors_to;
    }

    public Search setAncestors_to(String ancestors_to) {
        this.ancestors_to = ancestors_to;
        return this;
    }

    public String getDoors_from() {
        return doors_from;
    }

    public Search setDoors_from(String doors_from) {
        this.doors_from = doors_from;
        return this;
    }

    public String getDoors_to() {
        return doors_to;
    }

    public Search setDoors_to(String doors_to) {
        this.doors_to = doors_to;
        return this;
    }

    public String getInitial_registration_from() {
        return initial_registration_from;
    }

    public Search setInitial_registration_from(String initial_registration_from) {
        this.initial_registration_from = initial_registration_from;
        return this;
    }

    public String getInitial_registration_to() {
        return initial_registration_to;
    }

    public Search setInitial_registration_to(String initial_registration_to) {
        this.initial_registration_to = initial_registration_to;
        return this;
    }

    public String getColor() {
        return color;
    }

    public Search setColor(String color) {
        this.color = color;
        return this;
    }

    public String getExtras() {
        return extras;
    }

    public Search setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public String getPower_from() {
        return power_from;
    }

    public Search setPower_from(String power_from) {
        this.power_from = power_from;
        return this;
    }

    public String getPower_to() {
        return power_to;
    }

    public Search setPower_to(String power_to) {
        this.power_to = power_to;
        return this;
    }

    public String getCo2_emission() {
        return co2_emission;
    }

    public Search setCo2_emission(String co2_emission) {
        this.co2_emission = co2_emission;
        return this;
    }

    public String getSort() {
        return sort;
    }

    public Search setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public String getVatable() {
        return vatable;
    }

    public Search setVatable(String vatable) {
        this.vatable = vatable;
        return this;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getMot() {
        return mot;
    }

    /**
     * The value is stored as given, like every other filter, and only setParamsFromUri ties it to
     * the "mot" key.
     */
    public void setMot(String mot) {
        this.mot = mot;
    }

    public String getColor_interior() {
        return color_interior;
    }

    public void setColor_interior(String color_interior) {
        this.color_interior = color_interior;
    }

    public String getInterior_type() {
        return interior_type;
    }

    public void setInterior_type(String interior_type) {
        this.interior_type = interior_type;
    }

    public String getEmission_sticker() {
        return emission_sticker;
    }

    public void setEmission_sticker(String emission_sticker) {
        this.emission_sticker = emission_sticker;
    }

    public String getPrediction_class() {
        return prediction_class;
    }

    public void setPrediction_class(String prediction_class) {
        this.prediction_class = prediction_class;
    }

    /**
     * True only when all 35 string fields, sort included, are null; may_be_saved is not looked at.
     * A field holding an empty string is not null, so it counts as set.
     */
    public boolean isEmpty() {
        return this.brand == null &&
                this.model == null &&
                this.bodytype == null &&
                this.agetype == null &&
                this.fueltype == null &&

                this.geartype == null &&
                this.location_radius == null &&
                this.location_zip == null &&
                this.location_city == null &&
                this.mileage_from == null &&


                this.mileage_to == null &&
                this.seats_from == null &&
                this.seats_to == null &&
                this.price_from == null &&
                this.price_to == null &&

                this.ancestors_from == null &&
                this.ancestors_to == null &&
                this.doors_from == null &&
                this.doors_to == null &&
                this.initial_registration_from == null &&

                this.initial_registration_to == null &&
                this.color == null &&
                this.extras == null &&
                this.power_from == null &&
                this.power_to == null &&

                this.co2_emission == null &&
                this.mot == null &&
                this.vatable == null &&

                this.sort == null &&

                this.dealer == null &&
                this.text_variant == null &&

                this.color_interior == null &&
                this.interior_type == null &&
                this.emission_sticker == null &&
                this.prediction_class == null;
    }


    /**
     * Returns 0 because the parcel carries only strings and one byte, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 35 strings in a fixed order, then the flag byte, and flags is not used. A new
     * field must be added here and in the Parcel constructor at the same position, or every later
     * value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(bodytype);
        dest.writeString(agetype);
        dest.writeString(fueltype);
        dest.writeString(geartype);
        dest.writeString(location_radius);
        dest.writeString(location_zip);
        dest.writeString(location_city);
        dest.writeString(mileage_from);
        dest.writeString(mileage_to);
        dest.writeString(seats_from);
        dest.writeString(seats_to);
        dest.writeString(price_from);
        dest.writeString(price_to);
        dest.writeString(ancestors_from);
        dest.writeString(ancestors_to);
        dest.writeString(doors_from);
        dest.writeString(doors_to);
        dest.writeString(initial_registration_from);
        dest.writeString(initial_registration_to);
        dest.writeString(color);
        dest.writeString(extras);
        dest.writeString(power_from);
        dest.writeString(power_to);
        dest.writeString(co2_emission);
        dest.writeString(mot);
        dest.writeString(vatable);
        dest.writeString(dealer);
        dest.writeString(text_variant);
        dest.writeString(color_interior);
        dest.writeString(interior_type);
        dest.writeString(emission_sticker);
        dest.writeString(prediction_class);
        dest.writeString(sort);
        dest.writeByte((byte) (may_be_saved ? 1 : 0));
    }

    /**
     * Android looks up this public static field by name to rebuild a Search from a parcel.
     * createFromParcel hands the parcel to the private Parcel constructor, and newArray only
     * allocates an array whose entries start null.
     */
    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };


    /**
     * Lists every string field as name and value, printing unset fields as the text null.
     * may_be_saved is not included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Search{");
        sb.append("brand='").append(brand).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", bodytype=").append(bodytype).append('\'');
        sb.append(", agetype=").append(agetype).append('\'');
        sb.append(", fueltype='").append(fueltype).append('\'');
        sb.append(", geartype='").append(geartype).append('\'');
        sb.append(", location_radius='").append(location_radius).append('\'');
        sb.append(", location_zip='").append(location_zip).append('\'');
        sb.append(", location_city='").append(location_city).append('\'');
        sb.append(", mileage_from='").append(mileage_from).append('\'');
        sb.append(", mileage_to='").append(mileage_to).append('\'');
        sb.append(", seats_from='").append(seats_from).append('\'');
        sb.append(", seats_to='").append(seats_to).append('\'');
        sb.append(", price_from='").append(price_from).append('\'');
        sb.append(", price_to='").append(price_to).append('\'');
        sb.append(", ancestors_from='").append(ancestors_from).append('\'');
        sb.append(", ancestors_to='").append(ancestors_to).append('\'');
        sb.append(", doors_from='").append(doors_from).append('\'');
        sb.append(", doors_to='").append(doors_to).append('\'');
        sb.append(", initial_registration_from='").append(initial_registration_from).append('\'');
        sb.append(", initial_registration_to='").append(initial_registration_to).append('\'');
        sb.append(", color=").append(color).append('\'');
        sb.append(", extras=").append(extras).append('\'');
        sb.append(", power_from='").append(power_from).append('\'');
        sb.append(", power_to='").append(power_to).append('\'');
        sb.append(", co2_emission='").append(co2_emission).append('\'');
        sb.append(", mot='").append(mot).append('\'');
        sb.append(", vatable='").append(vatable).append('\'');
        sb.append(", dealer='").append(dealer).append('\'');
        sb.append(", text_variant='").append(text_variant).append('\'');
        sb.append(", color_interior='").append(color_interior).append('\'');
        sb.append(", interior_type='").append(interior_type).append('\'');
        sb.append(", emission_sticker='").append(emission_sticker).append('\'');
        sb.append(", prediction_class='").append(prediction_class).append('\'');
        sb.append(", sort='").append(sort).append('\'');
        // Appends the result of describeContents(), which is always 0.
        sb.append(", scribeContents=").append(describeContents());
        sb.append('}');
        return sb.toString();
    }
}
