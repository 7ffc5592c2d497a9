/*
 * Bundles 28 named parameters, each typed as LabelValidValues, into one read-only value object.
 */
package de.evvono.models.assets

/**
 * Every property is a non-null val with no default, so all 28 must be passed when constructing;
 * the data class derives equals, hashCode, toString, copy and componentN from them in declared
 * order, so reordering parameters shifts positional destructuring.
 */
data class Params(
    val bodytype: LabelValidValues,
    val bodytype_img: LabelValidValues,
    val fueltype: LabelValidValues,
    val geartype: LabelValidValues,
    val location_radius: LabelValidValues,
    val location_zip: LabelValidValues,
    val location_city: LabelValidValues,
    val mileage: LabelValidValues,
    val seats: LabelValidValues,
    val price_from: LabelValidValues,
    val ancestors: LabelValidValues,
    val doors: LabelValidValues,
    val initial_registration: LabelValidValues,
    val color: LabelValidValues,
    val color_assets: LabelValidValues,
    val power_kw: LabelValidValues,
    val power_hp: LabelValidValues,
    val co2_emission: LabelValidValues,
    val extras: LabelValidValues,
    val vatable: LabelValidValues,
    val mot: LabelValidValues,
    val interior_type: LabelValidValues,
    val color_interior: LabelValidValues,
    val color_interior_assets: LabelValidValues,
    val emission_sticker: LabelValidValues,
    val emission_sticker_assets: LabelValidValues,
    val prediction_class: LabelValidValues,
    val agetype: LabelValidValues
)
