/*
 * Turns the comma-separated filter strings of a Search into readable German text and tag items,
 * using brand and model lists and label tables to resolve ids. toSavedSearch and buildSearchTags
 * are the two entry points: each walks the request fields and hands them to the resolving and
 * formatting helpers below. Ids are resolved through findBrand, findModel and validValueLabel, and
 * numbers are formatted with Locale.GERMANY formatters built fresh on each call. The companion
 * holds no state, so its functions can be called in any order. Small URL and screen-size
 * predicates sit at the end.
 */
package app.prefs

import android.content.res.Resources
import android.text.TextUtils
import app.search.SearchDefaults
import de.evvono.R
import de.evvono.models.BrandModelSelectionObject
import de.evvono.models.SearchTagItem
import de.evvono.models.api.Brand
import de.evvono.models.api.Brands
import de.evvono.models.api.IdNameObject
import de.evvono.models.api.Model
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.Search
import de.evvono.models.assets.FromToValues
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale

class SearchMapper {

    companion object {

        /**
         * Both bounds are required, so "1000" and "5000" give "1000-5000", but a single null bound
         * gives null rather than a half range.
         */
        fun joinRange(minStr: String?, maxStr: String?): String? {
            return if (minStr == null || maxStr == null) null
            else "$minStr-$maxStr"
        }

        /**
         * Splits on every dash and keeps the first two parts, so "1000-5000" yields from "1000"
         * and to "5000"; a null input yields two null values.
         */
        fun splitFromTo(fromTo: String?): FromToValues {
            return if (fromTo == null) FromToValues(null, null)
            else {
                val r = fromTo.split("-")
                FromToValues(r[0], r[1])
            }
        }

        fun formatRange(minStr: String?, maxStr: String?, unit: String?): String? {
            return formatRangeWithUnit(minStr, maxStr, unit, false)
        }

        /**
         * Each bound adds its own clause followed by the unit and a space, so ("1000", "5000",
         * "km", true) gives "von 1.000 km bis 5.000 km " and only a max gives "bis 5.000 km ".
         * When both bounds are null or empty the result stays null. With formatDecimal the bounds
         * must parse as Long, otherwise toLong throws.
         */
        fun formatRangeWithUnit(minStr: String?, maxStr: String?, unit: String?, formatDecimal: Boolean): String? {
            val unitSep = if (unit.isNullOrEmpty()) " " else " $unit "
            var res: String? = null
            if (!minStr.isNullOrEmpty()) {
                val value = if (formatDecimal) formatTwoDecimals(minStr.toLong()) else minStr
                res = "von $value$unitSep"
            }
            if (!maxStr.isNullOrEmpty()) {
                // The max clause must start from an empty string when there is no min clause,
                // because appending to a null String? would produce the text "null".
                if (res.isNullOrEmpty()) {
                    res = ""
                }
                val value = if (formatDecimal) formatTwoDecimals(maxStr.toLong()) else maxStr
                res += "bis $value$unitSep"
            }
            return res
        }

        // Values are given in hundredths and shown as whole numbers
        fun formatScaledRange(
            minStrUnscaled: String?,
            maxStrUnscaled: String?,
            unit: String
        ): String? {
            // Integer division drops the fraction, so a min of "7599" becomes 75 and with unit
            // "kW" yields "von 75 kW ".
            return formatRange(
                minStrUnscaled?.toLong()?.div(100)?.toInt()?.toString(),
                maxStrUnscaled?.toLong()?.div(100)?.toInt()?.toString(),
                unit
            )
        }

        fun formatTwoDecimals(value: Number): String? {
            return formatWithFraction(value, 2)
        }

        fun formatInteger(value: Number): String {
            return formatEuro(value, 0)
        }

        fun formatPriceSuffix(value: Number): String {
            return formatEuro(value, 0) + " ,-"
        }

        private fun formatWithFraction(value: Number, maxFractionDigits: Int): String? {
            return formatNumber(value, maxFractionDigits, 0)
        }

        /**
         * Uses the German locale, so grouping uses dots and the decimal mark is a comma: 1234.567
         * with maxFractionDigits 2 gives "1.234,57". A null value gives null instead of throwing.
         */
        fun formatNumber(value: Number?, maxFractionDigits: Int = 0, minFractionDigits: Int = 0): String? {
            if (value == null) return null
            val formatter = NumberFormat.getInstance(Locale.GERMANY) as DecimalFormat
            val decimalFormatSymbols = formatter.decimalFormatSymbols
            formatter.minimumFractionDigits = minFractionDigits
            formatter.maximumFractionDigits = maxFractionDigits
            formatter.decimalFormatSymbols = decimalFormatSymbols
            return formatter.format(value)
        }

        /**
         * Falls back to returning the input unchanged when it cannot be parsed as an Int, so
         * "1234" gives "1.234" while "abc" comes back as "abc".
         */
        fun formatIntString(value: String?): String? {
            try {
                return formatWithFraction(Integer.valueOf(value), 2)
            } catch (ignore: NumberFormatException) {
            } catch (ignore: NullPointerException) {
            }
            return value
        }

        /**
         * Adds a euro prefix to both signs, so 1500 gives "€ 1.500" and -1500 gives "€ -1.500".
         * Only the minimum fraction digits are set; the maximum keeps the default of the locale's
         * formatter.
         */
        private fun formatEuro(value: Number, minFracDigits: Int): String {
            val formatter = NumberFormat.getInstance(Locale.GERMANY) as DecimalFormat
            formatter.negativePrefix = "€ -"
            formatter.positivePrefix = "€ "

            formatter.minimumFractionDigits = minFracDigits
            return formatter.format(value)
        }

        fun parseDoubleOrNull(value: String?): Double? {
            return if (value.isNullOrEmpty()) null else value.toDouble()
        }

        fun formatAbsRounded(value: Double): String {
            // The sign is dropped before rounding, so -1234.6 becomes 1235 and is shown as "€
            // 1.235".
            return formatInteger(Math.round(Math.abs(value)))
        }



        /**
         * Builds the display form of a search: every label field goes through validValueText with
         * its label table, and ranges go through the range formatters. The request itself is
         * attached at the end through setSearch. Mileage and price show grouped numbers, and power
         * is divided by 100 before it is shown.
         */
        fun toSavedSearch(searchRequest: Search, brands: Brands?, params: Params, resources: Resources): SavedSearch {
            val search = SavedSearch()
            applyBrandModel(
                searchRequest.brand_model, searchRequest.ex_brand_model, brands, search
            )
            search.body = validValueText(searchRequest.bodytype, params.bodytype)
            search.carType = validValueText(searchRequest.agetype, params.agetype)
            search.fuel = validValueText(searchRequest.fueltype, params.fueltype)
            search.gear = validValueText(searchRequest.geartype, params.geartype)
            search.location = formatLocation(
                searchRequest.location_zip, searchRequest.location_city, searchRequest.location_radius
            )
            search.color = validValueText(searchRequest.color, params.color)
            search.configuration = validValueText(searchRequest.extras, params.extras)
            search.emisClass = validValueText(searchRequest.co2_emission, params.co2_emission)
            search.mot = validValueText(searchRequest.mot, params.mot)
            search.intColor = validValueText(searchRequest.color_interior, params.color_interior)
            search.intType = validValueText(searchRequest.interior_type, params.interior_type)
            search.emStick = validValueText(searchRequest.emission_sticker, params.emission_sticker)
            search.prdClass = validValueText(searchRequest.prediction_class, params.prediction_class)
            search.seats = formatRange(searchRequest.seats_from, searchRequest.seats_to, null)
            search.amountDoors = formatRange(searchRequest.doors_from, searchRequest.doors_to, null)
            search.carOwner = formatRange(searchRequest.ancestors_from, searchRequest.ancestors_to, null)
            search.km = formatRangeWithUnit(
                searchRequest.mileage_from, searchRequest.mileage_to, resources.getString(R.string.km), true
            )
            search.price = formatRangeWithUnit(
                searchRequest.price_from, searchRequest.price_to, resources.getString(R.string.euro_code), true
            )
            search.firstLease = formatRange(
                searchRequest.initial_registration_from, searchRequest.initial_registration_to, null
            )
            search.power = formatScaledRange(
                searchRequest.power_from, searchRequest.power_to, resources.getString(R.string.kW)
            )
            // Any non-empty vatable value is shown as the same fixed checkbox text; the value
            // itself is not displayed.
            if (!searchRequest.vatable.isNullOrEmpty()) {
                search.vatable = resources.getString(R.string.search_filter_checkbox_has_tax)
            }
            search.setSearch(searchRequest)
            return search
        }

        /**
         * Tags are added in a fixed order, and that order is the order of the returned list. When
         * SearchDefaults.isEmpty reports the search as empty, or brands is null, an empty list
         * comes back. Every kind of filter gets its own numeric tag type; from and to bounds get
         * separate tags.
         */
        fun buildSearchTags(search: Search, brands: Brands?, params: Params, resources: Resources): LinkedList<SearchTagItem> {
            val tags = LinkedList<SearchTagItem>()
            if (SearchDefaults.isEmpty(search) || brands == null) return tags

            addBrandModelTags(tags, search.brand_model, brands, exclude = false)
            addBrandModelTags(tags, search.ex_brand_model, brands, exclude = true)

            addRangeTagsWithUnit(
                tags, search.price_from, search.price_to,
                resources.getString(R.string.euro_code),
                "", formatDecimal = true, 17, 18
            )
            addRangeTagsWithUnit(
                tags,
                search.initial_registration_from,
                search.initial_registration_to,
                null,
                "", false, 23, 24
            )
            addRangeTagsWithUnit(
                tags, search.mileage_from, search.mileage_to,
                resources.getString(R.string.km),
                "", true, 13, 14
            )
            addValidValueTags(tags, search.fueltype, params.fueltype, 8)
            addLocationTags(
                tags, search.location_zip, search.location_city, search.location_radius, resources
            )
            addPowerTags(tags, search.power_from, search.power_to, resources.getString(R.string.kW))
            addValidValueTags(tags, search.bodytype, params.bodytype, 6)
            addValidValueTags(tags, search.geartype, params.geartype, 9)
            addTitledValidValueTags(
                tags, search.color,
                resources.getString(R.string.search_filter_title_color),
                params.color, 25
            )
            addRangeTags(
                tags, search.doors_from, search.doors_to,
                resources.getString(R.string.search_filter_title_doors_amount),
                21, 22
            )
            addRangeTags(
                tags, search.seats_from, search.seats_to,
                resources.getString(R.string.search_filter_title_seats),
                15, 16
            )
            addValidValueTags(tags, search.extras, params.extras, 26)
            addValidValueTags(tags, search.interior_type, params.interior_type, 35)
            addTitledValidValueTags(
                tags, search.color_interior,
                resources.getString(R.string.search_filter_title_inner_color),
                params.color_interior, 34
            )
            addRangeTags(
                tags, search.ancestors_from, search.ancestors_to,
                resources.getString(R.string.search_filter_title_car_owner),
                19, 20
            )
            addValidValueTags(tags, search.agetype, params.agetype, 7)
            addValidValueTags(tags, search.mot, params.mot, 30)
            addTitledValidValueTags(
                tags, search.emission_sticker,
                resources.getString(R.string.search_filter_title_em_sticker),
                params.emission_sticker, 36
            )
            addValidValueTags(tags, search.co2_emission, params.co2_emission, 29)
            addValidValueTags(tags, search.prediction_class, params.prediction_class, 37)

            return tags
        }

        /**
         * Included and excluded brand texts share the single brand field, joined by ", ". If only
         * exclusions resolve, the field holds just their text. If nothing resolves, the field is
         * left as it was.
         */
        fun applyBrandModel(
            brandModel: String?, exBrandModel: String?,
            brands: Brands?, saved: SavedSearch
        )   {
            val brandText = brandModelText(brandModel, brands)
            val exBrandText = brandModelText(exBrandModel, brands)

            if (brandText != null) saved.brand = brandText
            if (exBrandText != null) {
                if (saved.brand.isNullOrEmpty())
                    saved.brand = ""
                else
                    saved.brand += ", "
                saved.brand += exBrandText
            }
        }

        /**
         * Entries already in output win over parsed ones with the same key, and new keys are
         * appended after the existing ones in insertion order. Keys are "brandId_modelId" or the
         * plain brand id.
         */
        fun mergeBrandModels(brandModels: String?, brands: Brands?, output: LinkedHashMap<String, BrandModelSelectionObject>) {
            val brandModelsPermanent = parseBrandModelMap(brandModels, brands)
            if (output.isEmpty()) {
                output.putAll(brandModelsPermanent)
            } else {
                for ((id, brandModel) in brandModelsPermanent) {
                    if (!output.containsKey(id)) {
                        output[id] = brandModel
                    }
                }
            }
        }

        /**
         * Each comma-separated token is resolved through addBrandModel. A later token with the
         * same key overwrites an earlier one, for example two variant texts of the same model.
         */
        private fun parseBrandModelMap(brandModels: String?, brands: Brands?): LinkedHashMap<String, BrandModelSelectionObject> {
            val output = LinkedHashMap<String, BrandModelSelectionObject>()
            if (brandModels == null || brands == null) return output
            if (brandModels.contains(",")) {
                for (bm in brandModels.split(",")) {
                    addBrandModel(output, bm, brands)
                }
            } else {
                addBrandModel(output, brandModels, brands)
            }
            return output
        }


        /**
         * Tokens that do not resolve are skipped. A list with commas in which nothing resolves
         * returns an empty string, while a single unresolved token returns null.
         */
        fun brandModelText(brandModels: String?, brands: Brands?): String? {
            if (brandModels == null || brands == null) return null
            if (!brandModels.contains(",")) return brandModelLabel(brandModels, brands)

            val brandModelsList = brandModels.split(",")
            var result = ""
            for (brandModel in brandModelsList) {
                val label = brandModelLabel(brandModel, brands) ?: continue
                if (result.isNotEmpty()) result += ", "
                result += label
            }
            return result
        }

        /**
         * A token "brand_model_text" gives the brand name, the model name if found and the
         * trailing text, so "12_345_GTI" can read "Brand Model GTI". If the model id is unknown
         * the brand name is kept and the text is still appended. If the brand is unknown the
         * result is null.
         */
        private fun brandModelLabel(brandModel: String, brands: Brands): String? {
            var result: String? = null
            if (brandModel.contains("_")) {
                val brand_model = brandModel.split("_").toTypedArray()
                val brand = findBrand(brand_model[0], brands.brands)
                if (brand != null) result = brand.name + (findModelName(
                    brand_model[1],
                    brand.models
                )?.let { " $it" } ?: "")
                if (brand_model.size > 2 && result != null) {
                    result += " " + brand_model[2]
                }
            } else {
                val brand = findBrand(brandModel, brands.brands)
                if (brand != null) result = brand.name
            }
            return result
        }

        /**
         * Duplicate ids are removed only when the value contains a comma, and ids without a label
         * are left out of the joined text. As in brandModelText, an all-unknown list gives ""
         * while a single unknown id gives null.
         */
        fun validValueText(value: String?, validValues: LabelValidValues?): String? {
            if (value == null || validValues == null) return null
            if (!value.contains(",")) return validValueLabel(value, validValues)
            val values = value.split(",").distinct()
            var result = ""
            for (v in values) {
                val label = validValueLabel(v, validValues) ?: continue
                if (result.isNotEmpty()) result += ", "
                result += label
            }
            return result
        }

        private fun validValueLabel(value: String, validValues: LabelValidValues): String? {
            return validValues.validValues[value]
        }

        /**
         * Zip, city and radius are joined with spaces, so ("10115", "Berlin", "50") gives "10115
         * Berlin - 50 km". The radius is shown only when a zip or a city is present, since the
         * method returns null earlier otherwise.
         */
        fun formatLocation(zip: String?, city: String?, radius: String?): String? {
            val hasZip = !zip.isNullOrEmpty()
            val hasCity = !city.isNullOrEmpty()
            if (!hasZip && !hasCity) return null

            var value = ""
            if (hasZip) {
                value = "$zip "
            }
            if (hasCity) {
                value += "$city "
            }
            if (!radius.isNullOrEmpty()) {
                value += "- $radius km"
            }
            return value
        }

        /**
         * Unlike brandModelLabel, a token with a model part is added only when both brand and
         * model resolve. The variant text is kept on the object but is not part of the key.
         */
        private fun addBrandModel(
            brands: LinkedHashMap<String, BrandModelSelectionObject>,
            brandModelId: String, data: Brands
        ) {
            if (brandModelId.contains("_")) {
                val brand_model = brandModelId.split("_").toTypedArray()
                val brand = findBrand(brand_model[0], data.brands)
                if (brand != null) {
                    val model = findModel(brand_model[1], brand.models)
                    if (model != null) {
                        val brandModel = BrandModelSelectionObject(
                            brand.id, brand.name, model.id, model.name
                        )
                        if (brand_model.size > 2) {
                            brandModel.textVariant = brand_model[2]
                        }
                        val uuid = brand.id + "_" + model.id
                        brands[uuid] = brandModel
                    }
                }
            } else {
                val brand = findBrand(brandModelId, data.brands)
                if (brand != null) brands[brand.id] = BrandModelSelectionObject(brand.id, brand.name)
            }
        }

        /**
         * Linear search by exact id; the first match in list order is returned.
         */
        private fun findBrand(brandId: String, brands: List<Brand>): Brand? {
            for (brand in brands) {
                if (brand.id == brandId) return brand;
            }
            return null
        }

        /**
         * For each model its own id is checked before its variants, and the search stops at the
         * first match in list order, so a variant can be found by its id.
         */
        private fun findModelName(modelId: String, models: List<Model>?): String? {
            var found: String? = null
            if (models.isNullOrEmpty()) return found
            for (model in models) {
                if (model.id == modelId) {
                    return model.name
                } else if (!model.variants.isNullOrEmpty()) {
                    for (variant in model.variants.orEmpty()) {
                        if (variant.id == modelId) {
                            return variant.name
                        }
                    }
                }
            }
            return found
        }

        /**
         * Uses the same search order as findModelName but returns the matching model or variant
         * object itself, which lets addBrandModel read both id and name.
         */
        private fun findModel(modelId: String, models: List<Model>?): IdNameObject? {
            var found: IdNameObject? = null
            if (models.isNullOrEmpty()) return found
            for (model in models) {
                if (model.id == modelId) {
                    return model
                } else if (!model.variants.isNullOrEmpty()) {
                    for (variant in model.variants.orEmpty()) {
                        if (variant.id == modelId) {
                            return variant
                        }
                    }
                }
            }
            return found
        }

        /**
         * Tags count as equal when their personalId matches; the other fields are not compared.
         */
        private fun containsTag(items: LinkedList<SearchTagItem>, tag: SearchTagItem): Boolean {
            for (t in items) {
                if (t.personalId == tag.personalId) return true
            }
            return false
        }

        /**
         * Duplicate tokens are removed first. The brand tag is checked with containsTag, so
         * several models of one brand add only one brand tag. Model and variant tags are added for
         * each token, and every tag carries the whole token. The exclude flag switches each tag
         * type code to its counterpart.
         */
        private fun addBrandModelTags(
            tags: LinkedList<SearchTagItem>, brandModels: String?,
            brands: Brands, exclude: Boolean
        ) {
            if (brandModels.isNullOrEmpty()) return
            val values = brandModels.split(",").distinct()
            for (value in values) {
                val bm = value.split("_")
                val brand = findBrand(bm[0], brands.brands)
                if (brand != null) {
                    val brandTag = SearchTagItem(brand.id, value, brand.name, if (exclude) 3 else 0)
                    if (!containsTag(tags, brandTag)) {
                        tags.add(brandTag)
                    }
                    if (bm.size > 1) {
                        val model = findModel(bm[1], brand.models)
                        if (model != null) {
                            tags.add(
                                SearchTagItem(
                                    model.id,
                                    value,
                                    model.name,
                                    if (exclude) 4 else 1
                                )
                            )
                        }
                        if (bm.size > 2 && !bm[2].isNullOrEmpty()) {
                            tags.add(
                                SearchTagItem(
                                    bm[2],
                                    value,
                                    bm[2],
                                    if (exclude) 5 else 2
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Same as the titled form but with an empty title.
         */
        private fun addValidValueTags(
            tags: LinkedList<SearchTagItem>, values: String?,
            data: LabelValidValues, tagType: Int
        ) {
            addTitledValidValueTags(tags, values, "", data, tagType)
        }

        /**
         * Each distinct id becomes a tag only when validValues has a label for it; ids without a
         * label add nothing.
         */
        private fun addTitledValidValueTags(tags: LinkedList<SearchTagItem>,
                                            values: String?, title: String,
                                            data: LabelValidValues, tagType: Int) {
            if (values == null) return
            val items = values.split(",").distinct()
            for (value in items) {
                val label = validValueLabel(value, data)
                if (label != null) {
                    tags.add(SearchTagItem(value, label, tagType, title))
                }
            }
        }

        /**
         * Each non-null part becomes its own tag, with the radius title built from a formatted
         * string resource. Empty strings are not filtered here.
         */
        private fun addLocationTags(tags: LinkedList<SearchTagItem>, zip: String?,
                                    city: String?, radius: String?, resources: Resources) {
            if (zip != null) {
                val title = resources.getString(R.string.plz)
                tags.add(SearchTagItem(zip, zip, title, zip, 11))
            }
            if (city != null) {
                tags.add(SearchTagItem(city, city, city, 12))
            }
            if (radius != null) {
                val title = resources.getString(R.string.radius, radius)
                tags.add(SearchTagItem(radius, radius, title, 10))
            }
        }

        private fun addRangeTags(tags: LinkedList<SearchTagItem>, from: String?, to: String?,
                                 title: String?, valueType: Int, titleType: Int) {
            addRangeTagsWithUnit(tags, from, to, null, title, false, valueType, titleType)
        }

        /**
         * A non-empty bound always produces text from formatRangeWithUnit, which is why the
         * non-null assertion holds. Each tag keeps the raw bound as its first argument and shows
         * the formatted one.
         */
        private fun addRangeTagsWithUnit(
            tags: LinkedList<SearchTagItem>, from: String?,
            to: String?, unit: String?, title: String?, formatDecimal: Boolean,
            valueType: Int, titleType: Int
        ) {
            if (!from.isNullOrEmpty()) {
                val value = formatRangeWithUnit(from, null, unit, formatDecimal)
                tags.add(SearchTagItem(from, value!!, valueType, title))
            }
            if (!to.isNullOrEmpty()) {
                val value = formatRangeWithUnit(null, to, unit, formatDecimal)
                tags.add(SearchTagItem(to, value!!, titleType, title))
            }
        }

        /**
         * Each bound is shown after the division by 100 done in formatScaledRange, while the tag
         * keeps the raw value, so "7500" is shown as "von 75 kW ".
         */
        private fun addPowerTags(
            tags: LinkedList<SearchTagItem>,
            from: String?, to: String?,
            unit: String
        ) {
            if (from != null) {
                val value = formatScaledRange(from, null, unit)
                tags.add(SearchTagItem(from, value!!, 27))
            }
            if (to != null) {
                val value = formatScaledRange(null, to, unit)
                tags.add(SearchTagItem(to, value!!, 28))
            }
        }

        // url predicates

        fun isAutosUrl(url: String): Boolean {
            // Each URL predicate is a plain substring check, so the fragment matches at any
            // position in the URL, including inside a query string.
            return url.contains("autoportal.example/autos")
        }

        fun isWwwUrl(url: String): Boolean {
            return url.contains("//www.autoportal.example")
        }

        fun isSucheUrl(url: String): Boolean {
            return url.contains("autoportal.example/suche")
        }

        fun isRatgeberUrl(url: String): Boolean {
            return url.contains("autoportal.example/ratgeber")
        }

        fun isAutokatalogUrl(url: String): Boolean {
            return url.contains("autoportal.example/autokatalog")
        }

        fun isAutokreditUrl(url: String): Boolean {
            return url.contains("autoportal.example/autokredit")
        }

        fun isAutoVerkaufenUrl(url: String): Boolean {
            return url.contains("autoportal.example/auto-verkaufen")
        }

        // screen size predicates

        fun isTenInch(screenSize: String) = TextUtils.equals(screenSize, "10inch")

        /**
         * TextUtils.equals compares the strings by content.
         */
        fun isPhone(screenSize: String) = TextUtils.equals(screenSize, "phone")
    }
}
