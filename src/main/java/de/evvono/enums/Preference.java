/*
 * Describes each search filter of the app with a title string resource, a suffix, a position
 * number and a request key. Constants come in pairs or triples that share title, suffix and id and
 * differ only in key: one carries the key used for a value, and the others carry an empty key or
 * another key for the same filter. The id numbers 0 to 9 across the first group and starts again
 * at 0 for the second group, running up to 12. So an id is unique only within its group and is not
 * unique across the enum. Lookups by id alone can therefore match two filters.
 */
package de.evvono.enums;

import android.content.Context;

import de.evvono.R;

public enum Preference {

    /**
     * The three BRAND entries share title, suffix and id and differ only in key, so a brand filter
     * is stored under "brand", "brand_key" and "brand_value".
     */
    BRAND(R.string.txt_label_brands_models, "_brand", 0, "brand"),
    BRAND_KEY(R.string.txt_label_brands_models, "_brand", 0, "brand_key"),
    BRAND_VALUE(R.string.txt_label_brands_models, "_brand", 0, "brand_value"),

    /**
     * MODEL_VARIANT has an empty key while MODEL_VARIANT_KEY holds "text_variant"; the same
     * pattern repeats for each later pair with an empty first key.
     */
    MODEL_VARIANT(R.string.txt_label_model_variant, "_text_variant", 1, ""),
    MODEL_VARIANT_KEY(R.string.txt_label_model_variant, "_text_variant", 1, "text_variant"),

    PRICE_FROM(R.string.txt_label_price, "_price", 2, "price_from"),
    PRICE_TO(R.string.txt_label_price, "_price", 2, "price_to"),

    KM_FROM(R.string.txt_label_mileage, "_km", 3, "mileage_from"),
    KM_TO(R.string.txt_label_mileage, "_km", 3, "mileage_to"),

    REGISTRATION_FROM(R.string.txt_label_initial_registration, "_reg", 4, "initial_registration_from"),
    REGISTRATION_TO(R.string.txt_label_initial_registration, "_reg", 4, "initial_registration_to"),

    FUEL_TYPE(R.string.txt_label_fueltype, "_fuel", 5, ""),
    FUEL_TYPE_KEY(R.string.txt_label_fueltype, "_fuel", 5, "fueltypes"),

    LOCATION(R.string.txt_label_circumference, "_location", 6, "location"),
    LOCATION_RADIUS(R.string.txt_label_circumference, "_location", 6, "location_radius"),

    POWER_FROM(R.string.txt_label_power, "_power", 7, "power_from"),
    POWER_TO(R.string.txt_label_power, "_power", 7, "power_to"),

    BODY(R.string.txt_label_body_type, "_chassi", 8, ""),
    BODY_KEY(R.string.txt_label_body_type, "_chassi", 8, "bodytype"),

    GEAR(R.string.txt_label_gear_type, "_gear", 9, ""),
    GEAR_KEY(R.string.txt_label_gear_type, "_gear", 9, "geartype"),

    /**
     * The id restarts here at 0, so COLOR shares id 0 with BRAND and DOORS shares id 1 with
     * MODEL_VARIANT; only the title or suffix tells them apart.
     */
    COLOR(R.string.txt_label_color, "_color", 0, ""),
    COLOR_KEY(R.string.txt_label_color, "_color", 0, "color"),

    /**
     * DOORS and DOORS_KEY are the only entries whose suffix is the empty string.
     */
    DOORS(R.string.txt_label_amount_doors, "", 1, ""),
    DOORS_KEY(R.string.txt_label_amount_doors, "", 1, "doors"),

    SEATS(R.string.txt_label_seats, "_seats", 2, ""),
    SEATS_KEY(R.string.txt_label_seats, "_seats", 2, "seats"),

    ACCESSORY(R.string.txt_label_configuration, "_accessory", 3, ""),
    ACCESSORY_KEY(R.string.txt_label_configuration, "_accessory", 3, "extras"),

    INT_TYPE(R.string.txt_label_inter_type, "_interior_type", 4, ""),
    INT_TYPE_KEY(R.string.txt_label_inter_type, "_interior_type", 4, "interior_type"),

    INT_COLOR(R.string.txt_label_inter_color, "_color_interior", 5, ""),
    INT_COLOR_KEY(R.string.txt_label_inter_color, "_color_interior", 5, "color_interior"),

    ANCESTORS_FROM(R.string.txt_label_amount_car_owner, "_ancestor", 6, "ancestors_from"),
    ANCESTORS_TO(R.string.txt_label_amount_car_owner, "_ancestor", 6, "ancestors_to"),

    AGETYPE(R.string.txt_label_car_type, "_type", 7, ""),
    AGETYPE_KEY(R.string.txt_label_car_type, "_type", 7, "agetype"),

    MOT(R.string.txt_label_mot, "_mot", 8, ""),
    MOT_KEY(R.string.txt_label_mot, "_mot", 8, "mot"),

    EM_STICK(R.string.txt_label_em_sticker, "_emission_sticker", 9, ""),
    EM_STICK_KEY(R.string.txt_label_em_sticker, "_emission_sticker", 9, "emission_sticker"),

    CO2(R.string.txt_label_emission_class, "_co2", 10, ""),
    CO2_KEY(R.string.txt_label_emission_class, "_co2", 10, "co2_emission"),

    VAT(R.string.txt_label_vatable, "_vat", 11, ""),
    VAT_KEY(R.string.txt_label_vatable, "_vat", 11, "vat"),

    PRD_CLASS(R.string.txt_label_prd_class, "_prd_class", 12, ""),
    PRD_CLASS_KEY(R.string.txt_label_prd_class, "_prd_class", 12, "prediction_class");


    /**
     * String resource id, resolved to text only through getTitle, which needs a Context.
     */
    public final int title;
    public final String suffix;
    /**
     * Position of the filter within its group, not an index into values(); ordinal() differs from
     * it for all but a few entries.
     */
    public final int id;
    /**
     * May be empty; callers that build a key map should not rely on it being present.
     */
    public final String key;

    Preference(int title, String suffix, int id, String key) {
        this.title = title;
        this.suffix = suffix;
        this.id = id;
        this.key = key;
    }

    /**
     * Returns the localized label; entries of the same pair give the same text because they share
     * the resource id.
     */
    public String getTitle(Context context) {
        return context.getString(title);
    }

    public String getSuffix() {
        return suffix;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
