package de.evvono.models.api

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.search.SearchParams
import de.evvono.models.SearchTagItem

/**
 * A vehicle search filter that can be passed between Android components as a Parcel. Every
 * criterion is held as a nullable String, and null means the criterion is not set. Nothing here
 * checks a value or converts it to a number, so ranges such as price_from and price_to are passed
 * on exactly as given. brand_model and ex_brand_model are comma-separated lists of
 * brandId[_modelId[_variant]].
 */
data class Search(
    /** Marke */
    var brand: String? = null,
    /** Modell */
    var model: String? = null,
    var brand_model: String? = null,
    var ex_brand_model: String? = null,
    /** Bodytype */
    var bodytype: String? = null,
    /** Age Type */
    var agetype: String? = null,
    /** Fueltype */
    var fueltype: String? = null,
    /** Gear type */
    var geartype: String? = null,
    /** Search Radius */
    var location_radius: String? = null,
    var location_zip: String? = null,
    var location_city: String? = null,
    var mileage_from: String? = null,
    var mileage_to: String? = null,
    var seats_from: String? = null,
    var seats_to: String? = null,
    var price_from: String? = null,
    var price_to: String? = null,
    var ancestors_from: String? = null,
    var ancestors_to: String? = null,
    var doors_from: String? = null,
    var doors_to: String? = null,
    var initial_registration_from: String? = null,
    var initial_registration_to: String? = null,
    /** Colours */
    var color: String? = null,
    /** Extra categories */
    var extras: String? = null,
    var power_from: String? = null,
    var power_to: String? = null,
    var co2_emission: String? = null,
    var mot: String? = null,
    /** Ust ausweisbar */
    var vatable: String? = null,
    var dealer: String? = null,
    var text_variant: String? = null,
    /** Innenausstattungsfarbe */
    var color_interior: String? = null,
    /** Innausstattungsart */
    var interior_type: String? = null,
    /** Schadstoffklasse */
    var emission_sticker: String? = null,
    /** Prognoseklasse */
    var prediction_class: String? = null,
    /** Sorting params */
    var sort: String? = null,
    /**
     * Starts as true for searches built in code, and setParamsFromUri turns it off. It is written
     * to the Parcel as the last byte, so it survives being passed between components.
     */
    var may_be_saved: Boolean = true
) : Parcelable {

    /**
     * The criteria as the server's query map (SearchParams.toMap) plus the sort order. A new map
     * on every read, so callers may add to it.
     */
    val queryParams: MutableMap<String, String>
        get() {
            val params = HashMap(SearchParams.toMap(this))
            sort?.let { params["sort"] = it }
            return params
        }

    // Named apart on the JVM, where the dealer property's own setter has this name.
    @JvmName("applyDealer")
    fun setDealer(dealer: String?) {
        this.dealer = dealer
    }

    /**
     * Replaces all criteria with the short-keyed query parameters of the given Uri. A criterion
     * missing from the Uri clears any earlier value rather than keeping it.
     */
    fun setParamsFromUri(uri: Uri?) {
        brand = uri?.getQueryParameter("br")
        model = uri?.getQueryParameter("md")
        brand_model = null
        ex_brand_model = null
        bodytype = uri?.getQueryParameter("bo")
        agetype = uri?.getQueryParameter("ag")
        fueltype = uri?.getQueryParameter("fu")
        geartype = uri?.getQueryParameter("ge")
        location_radius = uri?.getQueryParameter("zd")
        location_zip = uri?.getQueryParameter("zi")
        location_city = uri?.getQueryParameter("cy")
        mileage_from = uri?.getQueryParameter("mf")
        mileage_to = uri?.getQueryParameter("mt")
        seats_from = uri?.getQueryParameter("sf")
        seats_to = uri?.getQueryParameter("st")
        price_from = uri?.getQueryParameter("pf")
        price_to = uri?.getQueryParameter("pt")
        ancestors_from = uri?.getQueryParameter("ff")
        ancestors_to = uri?.getQueryParameter("ft")
        doors_from = uri?.getQueryParameter("df")
        doors_to = uri?.getQueryParameter("dt")
        initial_registration_from = uri?.getQueryParameter("if")
        initial_registration_to = uri?.getQueryParameter("it")
        color = uri?.getQueryParameter("co")
        extras = uri?.getQueryParameter("ex")
        power_from = uri?.getQueryParameter("lf")
        power_to = uri?.getQueryParameter("lt")
        co2_emission = uri?.getQueryParameter("ce")
        vatable = uri?.getQueryParameter("vt")
        dealer = uri?.getQueryParameter("ad")
        text_variant = uri?.getQueryParameter("tv")
        mot = uri?.getQueryParameter("mot")
        color_interior = uri?.getQueryParameter("ci")
        interior_type = uri?.getQueryParameter("ic")
        emission_sticker = uri?.getQueryParameter("es")
        prediction_class = uri?.getQueryParameter("pc")
        sort = uri?.getQueryParameter("sort")
        // Any search built from a Uri is marked as not savable, whatever it contains.
        may_be_saved = false
    }

    /**
     * Reads the criteria from a Uri whose query keys are the field names themselves (the keys of
     * SearchParams plus sort), as in ?brand_model=12_345&price_to=20000.
     */
    fun setParamsFromModernUri(uri: Uri) {
        brand = uri.getQueryParameter("brand")
        model = uri.getQueryParameter("model")
        brand_model = uri.getQueryParameter("brand_model")
        ex_brand_model = uri.getQueryParameter("ex_brand_model")
        bodytype = uri.getQueryParameter("bodytype")
        agetype = uri.getQueryParameter("agetype")
        fueltype = uri.getQueryParameter("fueltype")
        geartype = uri.getQueryParameter("geartype")
        location_radius = uri.getQueryParameter("location_radius")
        location_zip = uri.getQueryParameter("location_zip")
        location_city = uri.getQueryParameter("location_city")
        mileage_from = uri.getQueryParameter("mileage_from")
        mileage_to = uri.getQueryParameter("mileage_to")
        seats_from = uri.getQueryParameter("seats_from")
        seats_to = uri.getQueryParameter("seats_to")
        price_from = uri.getQueryParameter("price_from")
        price_to = uri.getQueryParameter("price_to")
        ancestors_from = uri.getQueryParameter("ancestors_from")
        ancestors_to = uri.getQueryParameter("ancestors_to")
        doors_from = uri.getQueryParameter("doors_from")
        doors_to = uri.getQueryParameter("doors_to")
        initial_registration_from = uri.getQueryParameter("initial_registration_from")
        initial_registration_to = uri.getQueryParameter("initial_registration_to")
        color = uri.getQueryParameter("color")
        extras = uri.getQueryParameter("extras")
        power_from = uri.getQueryParameter("power_from")
        power_to = uri.getQueryParameter("power_to")
        co2_emission = uri.getQueryParameter("co2_emission")
        mot = uri.getQueryParameter("mot")
        vatable = uri.getQueryParameter("vatable")
        dealer = uri.getQueryParameter("dealer")
        text_variant = uri.getQueryParameter("text_variant")
        color_interior = uri.getQueryParameter("color_interior")
        interior_type = uri.getQueryParameter("interior_type")
        emission_sticker = uri.getQueryParameter("emission_sticker")
        prediction_class = uri.getQueryParameter("prediction_class")
        sort = uri.getQueryParameter("sort")
    }

    /**
     * Clears the criterion a tag stands for; the tag types are those SearchMapper.buildSearchTags
     * gives. List criteria (brands, values such as fuel types) lose only the tag's entry.
     */
    fun removeParamByFilterType(tag: SearchTagItem) {
        when (tag.type) {
            0, 1, 2 -> brand_model = removeBrandModel(brand_model, tag.value, tag.type)
            3, 4, 5 -> ex_brand_model = removeBrandModel(ex_brand_model, tag.value, tag.type - 3)
            6 -> bodytype = removeValue(bodytype, tag.value)
            7 -> agetype = removeValue(agetype, tag.value)
            8 -> fueltype = removeValue(fueltype, tag.value)
            9 -> geartype = removeValue(geartype, tag.value)
            10 -> location_radius = null
            11 -> location_zip = null
            12 -> location_city = null
            13 -> mileage_from = null
            14 -> mileage_to = null
            15 -> seats_from = null
            16 -> seats_to = null
            17 -> price_from = null
            18 -> price_to = null
            19 -> ancestors_from = null
            20 -> ancestors_to = null
            21 -> doors_from = null
            22 -> doors_to = null
            23 -> initial_registration_from = null
            24 -> initial_registration_to = null
            25 -> color = removeValue(color, tag.value)
            26 -> extras = removeValue(extras, tag.value)
            27 -> power_from = null
            28 -> power_to = null
            29 -> co2_emission = removeValue(co2_emission, tag.value)
            30 -> mot = removeValue(mot, tag.value)
            34 -> color_interior = removeValue(color_interior, tag.value)
            35 -> interior_type = removeValue(interior_type, tag.value)
            36 -> emission_sticker = removeValue(emission_sticker, tag.value)
            37 -> prediction_class = removeValue(prediction_class, tag.value)
        }
    }

    private fun removeValue(values: String?, value: String): String? {
        val kept = values?.split(",")?.filter { it != value }
        return if (kept.isNullOrEmpty()) null else kept.joinToString(",")
    }

    /**
     * level 0 drops every entry of the tag's brand, level 1 cuts the tag's model back to its
     * brand, level 2 cuts the tag's variant back to brand and model.
     */
    private fun removeBrandModel(list: String?, entry: String, level: Int): String? {
        if (list == null) return null
        val ids = entry.split("_")
        val kept = list.split(",").mapNotNull {
            val parts = it.split("_")
            when {
                parts[0] != ids[0] -> it
                level == 0 -> null
                level == 1 && parts.size > 1 && ids.size > 1 && parts[1] == ids[1] -> parts[0]
                level == 2 && it == entry -> parts[0] + "_" + parts[1]
                else -> it
            }
        }.distinct()
        return if (kept.isEmpty()) null else kept.joinToString(",")
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    /**
     * The write order must match the read order of CREATOR, so keep both in step. writeString
     * accepts null and readString gives it back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brand)
        dest.writeString(model)
        dest.writeString(brand_model)
        dest.writeString(ex_brand_model)
        dest.writeString(bodytype)
        dest.writeString(agetype)
        dest.writeString(fueltype)
        dest.writeString(geartype)
        dest.writeString(location_radius)
        dest.writeString(location_zip)
        dest.writeString(location_city)
        dest.writeString(mileage_from)
        dest.writeString(mileage_to)
        dest.writeString(seats_from)
        dest.writeString(seats_to)
        dest.writeString(price_from)
        dest.writeString(price_to)
        dest.writeString(ancestors_from)
        dest.writeString(ancestors_to)
        dest.writeString(doors_from)
        dest.writeString(doors_to)
        dest.writeString(initial_registration_from)
        dest.writeString(initial_registration_to)
        dest.writeString(color)
        dest.writeString(extras)
        dest.writeString(power_from)
        dest.writeString(power_to)
        dest.writeString(co2_emission)
        dest.writeString(mot)
        dest.writeString(vatable)
        dest.writeString(dealer)
        dest.writeString(text_variant)
        dest.writeString(color_interior)
        dest.writeString(interior_type)
        dest.writeString(emission_sticker)
        dest.writeString(prediction_class)
        dest.writeString(sort)
        // The boolean goes as one byte and must stay the last value written.
        dest.writeByte((if (may_be_saved) 1 else 0).toByte())
    }

    /**
     * Meant for logging and for matching saved searches: may_be_saved is left out, so a search
     * and its copy with another may_be_saved print the same.
     */
    override fun toString(): String {
        return "Search{brand='$brand', model='$model', brand_model='$brand_model', " +
                "ex_brand_model='$ex_brand_model', bodytype='$bodytype', agetype='$agetype', " +
                "fueltype='$fueltype', geartype='$geartype', location_radius='$location_radius', " +
                "location_zip='$location_zip', location_city='$location_city', " +
                "mileage_from='$mileage_from', mileage_to='$mileage_to', seats_from='$seats_from', " +
                "seats_to='$seats_to', price_from='$price_from', price_to='$price_to', " +
                "ancestors_from='$ancestors_from', ancestors_to='$ancestors_to', " +
                "doors_from='$doors_from', doors_to='$doors_to', " +
                "initial_registration_from='$initial_registration_from', " +
                "initial_registration_to='$initial_registration_to', color='$color', " +
                "extras='$extras', power_from='$power_from', power_to='$power_to', " +
                "co2_emission='$co2_emission', mot='$mot', vatable='$vatable', dealer='$dealer', " +
                "text_variant='$text_variant', color_interior='$color_interior', " +
                "interior_type='$interior_type', emission_sticker='$emission_sticker', " +
                "prediction_class='$prediction_class', sort='$sort'}"
    }

    companion object {
        /**
         * Android looks up this field by the name CREATOR to rebuild a Search from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Search> = object : Parcelable.Creator<Search> {
            override fun createFromParcel(parcel: Parcel): Search {
                return Search(
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(),
                    parcel.readByte().toInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Search?> {
                return arrayOfNulls(size)
            }
        }
    }
}
