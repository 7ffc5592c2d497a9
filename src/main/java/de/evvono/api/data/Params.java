/*
 * Groups 28 LabelValidValues entries, one per vehicle search attribute, each with a getter and a
 * setter. The setters for the first 24 fields, from bodytype to mot, return this so calls can be
 * chained. The setters for color_interior, interior_type and emission_sticker return void, and
 * prediction_class has only a getter. Nothing here validates or relates the entries to each other:
 * each one is stored and returned as given, and toString prints all of them.
 */
package de.evvono.api.data;

public class Params {
    /**
     * Every entry starts as null and stays null until its setter is called; passing null to a
     * setter clears it again.
     */
    private LabelValidValues bodytype;
    private LabelValidValues agetype;
    private LabelValidValues fueltype;
    private LabelValidValues geartype;
    /**
     * The location entries are independent fields; setting one leaves the others untouched.
     */
    private LabelValidValues location_radius;
    private LabelValidValues location_zip;
    private LabelValidValues location_city;
    /**
     * Paired _from/_to entries are stored separately, and nothing checks that a from value lies
     * below its to value.
     */
    private LabelValidValues mileage_from;
    private LabelValidValues mileage_to;
    private LabelValidValues seats;
    /**
     * Like mileage, the price bounds are two unrelated fields as far as this class is concerned.
     */
    private LabelValidValues price_from;
    private LabelValidValues price_to;
    /**
     * The ancestors bounds follow the same separate-field pattern as the other ranges.
     */
    private LabelValidValues ancestors_from;
    private LabelValidValues ancestors_to;
    private LabelValidValues doors;
    /**
     * The registration bounds are two separate references with no ordering check.
     */
    private LabelValidValues initial_registration_from;
    private LabelValidValues initial_registration_to;
    private LabelValidValues color;
    /**
     * The power bounds are two separate references with no ordering check.
     */
    private LabelValidValues power_from;
    private LabelValidValues power_to;
    private LabelValidValues co2_emission;
    private LabelValidValues extras;
    private LabelValidValues vatable;
    private LabelValidValues mot;
    private LabelValidValues color_interior;
    private LabelValidValues interior_type;
    private LabelValidValues emission_sticker;
    private LabelValidValues prediction_class;

    public LabelValidValues getBodytype() {
        // Getters return the stored object itself, not a copy, so changes made through it are seen
        // by this Params.
        return this.bodytype;
    }

    /**
     * Returns this so filters can be chained, e.g. new Params().setBodytype(a).setFueltype(b) sets
     * both on one object.
     */
    public Params setBodytype(LabelValidValues bodytype) {
        this.bodytype = bodytype;
        return this;
    }

    public LabelValidValues getAgetype() {
        return this.agetype;
    }

    public Params setAgetype(LabelValidValues agetype) {
        this.agetype = agetype;
        return this;
    }

    public LabelValidValues getFueltype() {
        return this.fueltype;
    }

    public Params setFueltype(LabelValidValues fueltype) {
        this.fueltype = fueltype;
        return this;
    }

    public LabelValidValues getGeartype() {
        return this.geartype;
    }

    public Params setGeartype(LabelValidValues geartype) {
        this.geartype = geartype;
        return this;
    }

    public LabelValidValues getLocation_radius() {
        return this.location_radius;
    }

    /**
     * Replaces the whole radius entry rather than merging with a previous value.
     */
    public Params setLocation_radius(LabelValidValues location_radius) {
        this.location_radius = location_radius;
        return this;
    }

    public LabelValidValues getLocation_zip() {
        return this.location_zip;
    }

    public Params setLocation_zip(LabelValidValues location_zip) {
        this.location_zip = location_zip;
        return this;
    }

    public LabelValidValues getLocation_city() {
        return this.location_city;
    }

    public Params setLocation_city(LabelValidValues location_city) {
        this.location_city = location_city;
        return this;
    }

    public LabelValidValues getMileage_from() {
        return this.mileage_from;
    }

    /**
     * Chainable like the other range setters, e.g. params.setMileage_from(lo).setMileage_to(hi).
     */
    public Params setMileage_from(LabelValidValues mileage_from) {
        this.mileage_from = mileage_from;
        return this;
    }

    public LabelValidValues getMileage_to() {
        return this.mileage_to;
    }

    public Params setMileage_to(LabelValidValues mileage_to) {
        this.mileage_to = mileage_to;
        return this;
    }

    public LabelValidValues getSeats() {
        return this.seats;
    }

    public Params setSeats(LabelValidValues seats) {
        this.seats = seats;
        return this;
    }

    public LabelValidValues getPrice_from() {
        return this.price_from;
    }

    /**
     * Setting one bound of a pair has no effect on the other.
     */
    public Params setPrice_from(LabelValidValues price_from) {
        this.price_from = price_from;
        return this;
    }

    public LabelValidValues getPrice_to() {
        return this.price_to;
    }

    public Params setPrice_to(LabelValidValues price_to) {
        this.price_to = price_to;
        return this;
    }

    public LabelValidValues getAncestors_from() {
        return this.ancestors_from;
    }

    public Params setAncestors_from(LabelValidValues ancestors_from) {
        this.ancestors_from = ancestors_from;
        return this;
    }

    public LabelValidValues getAncestors_to() {
        return this.ancestors_to;
    }

    public Params setAncestors_to(LabelValidValues ancestors_to) {
        this.ancestors_to = ancestors_to;
        return this;
    }

    public LabelValidValues getDoors() {
        return this.doors;
    }

    public Params setDoors(LabelValidValues doors) {
        this.doors = doors;
        return this;
    }

    public LabelValidValues getInitial_registration_from() {
        return  this.initial_registration_from;
    }

    /**
     * Chainable; the registration bounds can be set in either order.
     */
    public Params setInitial_registration_from(LabelValidValues initial_registration_from) {
        this.initial_registration_from = initial_registration_from;
        return this;
    }

    public LabelValidValues getInitial_registration_to() {
        return  this.initial_registration_to;
    }

    public Params setInitial_registration_to(LabelValidValues initial_registration_to) {
        this.initial_registration_to = initial_registration_to;
        return this;
    }

    public LabelValidValues getColor() {
        return  this.color;
    }

    public Params setColor(LabelValidValues color) {
        this.color = color;
        return this;
    }

    public LabelValidValues getPower_from() {
        return  this.power_from;
    }

    /**
     * Chainable; the power bounds can be set in either order.
     */
    public Params setPower_from(LabelValidValues power_from) {
        this.power_from = power_from;
        return this;
    }

    public LabelValidValues getPower_to() {
        return  this.power_to;
    }

    public Params setPower_to(LabelValidValues power_to) {
        this.power_to = power_to;
        return this;
    }

    public LabelValidValues getCo2_emission() {
        return  this.co2_emission;
    }

    public Params setCo2_emission(LabelValidValues co2_emission) {
        this.co2_emission = co2_emission;
        return this;
    }

    public LabelValidValues getExtras() {
        return  this.extras;
    }

    /**
     * Chainable like the setters above it.
     */
    public Params setExtras(LabelValidValues extras) {
        this.extras = extras;
        return this;
    }

    public LabelValidValues getVatable() {
        return  this.vatable;
    }

    public Params setVatable(LabelValidValues vatable) {
        this.vatable = vatable;
        return this;
    }

    public LabelValidValues getMot() {
        return  this.mot;
    }

    /**
     * The last setter that returns this; params.setMot(m).setColor_interior(c) compiles, but
     * nothing can be chained after setColor_interior.
     */
    public Params setMot(LabelValidValues mot) {
        this.mot = mot;
        return this;
    }

    public LabelValidValues getColor_interior() {
        return color_interior;
    }

    /**
     * Returns void, so this and the next two setters end a chain instead of continuing it.
     */
    public void setColor_interior(LabelValidValues color_interior) {
        this.color_interior = color_interior;
    }

    public LabelValidValues getInterior_type() {
        return interior_type;
    }
    /**
     * Void like setColor_interior; call it as a separate statement.
     */
    public void setInterior_type(LabelValidValues interior_type) {
        this.interior_type = interior_type;
    }

    public LabelValidValues getEmission_sticker() {
        return emission_sticker;
    }

    /**
     * Void as well; it assigns only emission_sticker.
     */
    public void setEmission_sticker(LabelValidValues emission_sticker) {
        this.emission_sticker = emission_sticker;
    }

    /**
     * No setter exists for this field, so it stays null on objects built only through the setters
     * shown here.
     */
    public LabelValidValues getPrediction_class() {
        return prediction_class;
    }

    @Override
    public String toString() {
        // Appends every field in declaration order; StringBuilder.append(Object) writes "null" for
        // unset entries and otherwise uses each LabelValidValues' own toString.
        final StringBuilder sb = new StringBuilder("Params{");
        sb.append("bodytype=").append(bodytype);
        sb.append(", agetype=").append(agetype);
        sb.append(", fueltype=").append(fueltype);
        sb.append(", geartype=").append(geartype);
        sb.append(", location_radius=").append(location_radius);
        sb.append(", location_zip=").append(location_zip);
        sb.append(", location_city=").append(location_city);
        sb.append(", mileage_from=").append(mileage_from);
        sb.append(", mileage_to=").append(mileage_to);
        sb.append(", seats=").append(seats);
        sb.append(", price_from=").append(price_from);
        sb.append(", price_to=").append(price_to);
        sb.append(", ancestors_from=").append(ancestors_from);
        sb.append(", ancestors_to=").append(ancestors_to);
        sb.append(", doors=").append(doors);
        sb.append(", initial_registration_from=").append(initial_registration_from);
        sb.append(", initial_registration_to=").append(initial_registration_to);
        sb.append(", color=").append(color);
        sb.append(", power_from=").append(power_from);
        sb.append(", power_to=").append(power_to);
        sb.append(", co2_emission=").append(co2_emission);
        sb.append(", extras=").append(extras);
        sb.append(", vatable=").append(vatable);
        sb.append(", mot=").append(mot);
        sb.append(", color_interior=").append(color_interior);
        sb.append(", interior_type=").append(interior_type);
        sb.append(", emission_sticker=").append(emission_sticker);
        sb.append(", prediction_class=").append(prediction_class);
        sb.append('}');
        return sb.toString();
    }
}
