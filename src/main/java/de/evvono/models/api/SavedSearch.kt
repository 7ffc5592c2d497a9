/*
 * Holds one saved search: its display fields each come from an explicit override or, failing that,
 * from the human_readable_params entry with a fixed key. Several pairs of fields mirror each other
 * (mDate and last_executed_at, mSearchName and title, search and params), and their getters copy
 * one into the other as they read. The class is Parcelable, so its writer and its private
 * constructor must handle the same fields in the same order.
 */
package de.evvono.models.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Data class equality covers every constructor property, including the private mirrors, and
 * several getters below write to those properties, so reading a value can change the results of
 * equals and hashCode.
 */
data class SavedSearch(
    var id: String? = null,
    var query: String? = null,
    private var last_executed_at: String? = null,
    private var result_delta: Long? = null,
    private var mSearchName: String? = null,
    private var title: String? = null,
    var isChecked: Boolean = false,
    private var mDate: String? = null,
    var hits: String? = null,
    private var search: Search? = null,
    private var params: Search? = null,
    var human_readable_params: ArrayList<KeyLabelValueObject>? = null,
    private var sBrand: String? = null,
    private var sModelVariant: String? = null,
    private var sPrice: String? = null,
    private var sKm: String? = null,
    private var sFirstLease: String? = null,
    private var sFuel: String? = null,
    private var sLocation: String? = null,
    private var sPower: String? = null,
    private var sBody: String? = null,
    private var sGear: String? = null,
    private var sColor: String? = null,
    private var sAmountDoors: String? = null,
    private var sSeats: String? = null,
    private var sConfiguration: String? = null,
    private var sEmisClass: String? = null,
    private var sCarOwner: String? = null,
    private var sCarType: String? = null,
    private var sVatable: String? = null,
    private var sMot: String? = null,
    private var sIntColor: String? = null,
    private var sIntType: String? = null,
    private var sEmStick: String? = null,
    private var sPrdClass: String? = null

) : Parcelable {


    private fun getLabelByParamName(key: String): String? {
        // There is no override field for labels, so the label always comes from the readable
        // params.
        return getLabelFromHumanReadableList(key)
    }

    private fun getLabelFromHumanReadableList(key: String): String? {
        // A null or empty list gives null without scanning; the !! is only reached once the list
        // is known to be non-null.
        if (human_readable_params != null && human_readable_params?.isNotEmpty()!!) {
            for (item in human_readable_params!!) {
                // TextUtils.equals treats two nulls as equal and does not throw on a null item
                // key.
                if (TextUtils.equals(item.key, key)) {
                    return item.label
                }
            }
        }
        return null
    }

    /**
     * Returns the override unless it is null or "". An empty override therefore never comes back,
     * and the lookup result, possibly null, is returned instead.
     */
    private fun getValueByParamName(first: String?, second: String): String? {
        var value = first
        if (TextUtils.isEmpty(value)) {
            value = getValueFromHumanReadableList(second)
        }
        return value
    }

    // Without an explicit value, joins the "from" and "to" entries of the readable params.
    private fun getValueByParamName(first: String?, second: String, third: String): String? {
        var value = first
        if (TextUtils.isEmpty(value)) {
            val secondVal = getValueFromHumanReadableList(second)
            val thirdVal = getValueFromHumanReadableList(third)
            value = secondVal
            // With a from value "5" and a to value "9" the result is "5 9". With only one of them
            // set, that one is returned alone. With neither set, the to value is returned, which
            // is null or "".
            if (!TextUtils.isEmpty(secondVal) && !TextUtils.isEmpty(thirdVal)) {
                value = "$secondVal $thirdVal"
            } else if (TextUtils.isEmpty(secondVal)) {
                value = thirdVal
            }
        }
        return value
    }

    private fun getValueFromHumanReadableList(key: String): String? {
        if (human_readable_params != null && human_readable_params?.isNotEmpty()!!) {
            for (item in human_readable_params!!) {
                if (TextUtils.equals(item.key, key)) {
                    return item.value
                }
            }
        }
        return null
    }

    /**
     * Each setter writes only the override, so setting null or "" brings back the readable-params
     * value for that key.
     */
    var brand: String?
        get() {
            return getValueByParamName(sBrand, "brand_model")
        }
        set(brand) {
            sBrand = brand
        }

    var modelVariant: String?
        get() {
            return getValueByParamName(sModelVariant, "text_variant")
        }
        set(modelVariant) {
            sModelVariant = modelVariant
        }

    var price: String?
        get() {
            // Range fields go through the three-argument overload, which joins the "from" and "to"
            // entries.
            return getValueByParamName(sPrice, "price_from", "price_to")
        }
        set(price) {
            sPrice = price
        }

    var km: String?
        get() {
            return getValueByParamName(sKm, "mileage_from", "mileage_to")
        }
        set(km) {
            sKm = km
        }

    var firstLease: String?
        get() {
            return getValueByParamName(sFirstLease, "initial_registration_from", "initial_registration_to")
        }
        set(firstLease) {
            sFirstLease = firstLease
        }

    var fuel: String?
        get() {
            return getValueByParamName(sFuel, "fueltype")
        }
        set(fuel) {
            sFuel = fuel
        }

    var location: String?
        get() {
            return getValueByParamName(sLocation, "location")
        }
        set(location) {
            sLocation = location
        }

    var power: String?
        get() {
            return getValueByParamName(sPower, "power_from", "power_to")
        }
        set(power) {
            sPower = power
        }

    var body: String?
        get() {
            return getValueByParamName(sBody, "bodytype")
        }
        set(body) {
            sBody = body
        }

    var gear: String?
        get() {
            return getValueByParamName(sGear, "geartype")
        }
        set(gear) {
            sGear = gear
        }

    var color: String?
        get() {
            return getValueByParamName(sColor, "color")
        }
        set(color) {
            sColor = color
        }

    var amountDoors: String?
        get() {
            return getValueByParamName(sAmountDoors, "doors")
        }
        set(amountDoors) {
            sAmountDoors = amountDoors
        }

    var seats: String?
        get() {
            return getValueByParamName(sSeats, "seats")
        }
        set(seats) {
            sSeats = seats
        }

    var configuration: String?
        get() {
            return getValueByParamName(sConfiguration, "extras")
        }
        set(configuration) {
            sConfiguration = configuration
        }

    var emisClass: String?
        get() {
            return getValueByParamName(sEmisClass, "co2_emission")
        }
        set(emisClass) {
            sEmisClass = emisClass
        }

    var carOwner: String?
        get() {
            return getValueByParamName(sCarOwner, "ancestors")
        }
        set(carOwner) {
            sCarOwner = carOwner
        }

    var carType: String?
        get() {
            return getValueByParamName(sCarType, "agetype")
        }
        set(carType) {
            sCarType = carType
        }

    var vatable: String?
        get() {
            return getValueByParamName(sVatable, "vatable")
        }
        set(vatable) {
            sVatable = vatable
        }

    var mot: String?
        get() {
            return getValueByParamName(sMot, "mot")
        }
        set(mot) {
            sMot = mot
        }

    var intColor: String?
        get() {
            return getValueByParamName(sIntColor, "color_interior")
        }
        set(intColor) {
            sIntColor = intColor
        }

    var intType: String?
        get() {
            return getValueByParamName(sIntType, "interior_type")
        }
        set(intType) {
            sIntType = intType
        }

    var emStick: String?
        get() {
            return getValueByParamName(sEmStick, "emission_sticker")
        }
        set(emStick) {
            sEmStick = emStick
        }

    var prdClass: String?
        get() {
            return getValueByParamName(sPrdClass, "prediction_class")
        }
        set(prdClass) {
            sPrdClass = prdClass
        }

    /**
     * Read-only, and it returns the label of the prediction_class entry rather than its value.
     */
    val prdClassLabel: String?
        get() {
            return getLabelByParamName("prediction_class")
        }

    var date: String?
        get() {
            // A non-empty mDate wins and is copied into last_executed_at. Otherwise
            // getLastExecutedAt reformats the raw value and also fills mDate.
            if (!TextUtils.isEmpty(mDate)) {
                this.last_executed_at = mDate
                return this.last_executed_at
            }
            return getLastExecutedAt()
        }
        set(date) {
            // Both mirrors are set, so later reads return this text as given, without
            // reformatting.
            mDate = date
            last_executed_at = date
        }

    /**
     * Parses the stored value as "yyyy-MM-dd HH:mm", drops the time and writes it back as
     * "dd.MM.yyyy". The field then holds display text that this pattern no longer parses; a
     * later call keeps such text and clears anything else.
     */
    fun getLastExecutedAt(): String {
        // The locale is fixed, so the result does not depend on the device language.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY)
        try {
            // parse(String) reads from the start and ignores trailing text, so a stored value that
            // also carries seconds still matches this pattern.
            val date = simpleDateFormat.parse(this.last_executed_at)
            val df = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
            this.last_executed_at = df.format(date)
        } catch (ex: Exception) {
            try {
                // This second parse only decides whether the value is kept. A value already in
                // display form survives, and anything else is replaced by "".
                SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(this.last_executed_at)
            } catch (e: Exception) {
                this.last_executed_at = ""
            }
        }
        // Storing the result in mDate lets the date getter return it directly next time. An empty
        // result is stored too, so an empty date is parsed again on every read.
        mDate = this.last_executed_at
        return this.last_executed_at ?: ""
    }

    fun setLastExecutedAt(lastExecutedAt: String) {
        // Sets both mirrors so the date getter and this class's parcel data agree.
        last_executed_at = lastExecutedAt
        mDate = lastExecutedAt
    }

    val resultDelta: Long
        get() {
            // A missing delta counts as zero.
            return if (result_delta != null) result_delta!! else 0L
        }

    fun getParams(): Search? {
        // This overwrites search even when params is null, so calling it first makes params win
        // over a different search.
        search = params
        return search
    }

    fun setParams(params: Search) {
        this.search = params
        this.params = params
    }

    fun getSearch(): Search? {
        // search is preferred and pushed into params. Only when search is null does getParams copy
        // params back into search.
        if (search != null) {
            params = search
        } else {
            search = getParams()
        }
        return search
    }

    /**
     * Keeps both references on the same object, which getParams and getSearch rely on to agree.
     */
    fun setSearch(search: Search) {
        this.search = search
        params = search
    }

    var searchName: String?
        get() {
            // A non-empty mSearchName wins and is copied into title. Otherwise getTitle copies
            // title, even null, into mSearchName.
            if (!TextUtils.isEmpty(mSearchName)) {
                title = mSearchName
                return title
            }
            return getTitle()
        }
        set(searchName) {
            title = searchName
            mSearchName = searchName
        }

    fun getTitle(): String? {
        // The copy runs on every read, so a name that was set only through mSearchName is lost if
        // title is null and this is called first.
        mSearchName = title
        return mSearchName
    }

    fun setTitle(title: String) {
        // Sets both mirrors so searchName and getTitle return the same text.
        this.mSearchName = title
        this.title = title
    }

    /**
     * Compares the toString text of both searches, not equals. A null search and params gives
     * false, because a string never equals null.
     */
    fun isAlreadySaved(targetSearch: Search): Boolean {
        if (targetSearch.toString() == getSearch()?.toString()) {
            return true
        }
        return false
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reordering on one side
     * shifts every later read.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        query = parcel.readString()
        last_executed_at = parcel.readString()
        // Each nullable non-string field is preceded by an int flag, where 0 means null and
        // anything else means a value follows.
        result_delta = if (parcel.readInt() == 0) null else parcel.readLong()
        mSearchName = parcel.readString()
        title = parcel.readString()
        isChecked = parcel.readInt() != 0
        mDate = parcel.readString()
        hits = parcel.readString()
        search = if (parcel.readInt() == 0) null else Search.CREATOR.createFromParcel(parcel)
        params = if (parcel.readInt() == 0) null else Search.CREATOR.createFromParcel(parcel)
        // The list has its flag first, then its size, then each entry in order. A size of 0 gives
        // an empty list, not null.
        human_readable_params = if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<KeyLabelValueObject>(size)
            for (i in 0 until size) {
                list.add(KeyLabelValueObject.CREATOR.createFromParcel(parcel))
            }
            list
        }
        sBrand = parcel.readString()
        sModelVariant = parcel.readString()
        sPrice = parcel.readString()
        sKm = parcel.readString()
        sFirstLease = parcel.readString()
        sFuel = parcel.readString()
        sLocation = parcel.readString()
        sPower = parcel.readString()
        sBody = parcel.readString()
        sGear = parcel.readString()
        sColor = parcel.readString()
        sAmountDoors = parcel.readString()
        sSeats = parcel.readString()
        sConfiguration = parcel.readString()
        sEmisClass = parcel.readString()
        sCarOwner = parcel.readString()
        sCarType = parcel.readString()
        sVatable = parcel.readString()
        sMot = parcel.readString()
        sIntColor = parcel.readString()
        sIntType = parcel.readString()
        sEmStick = parcel.readString()
        sPrdClass = parcel.readString()
    }

    override fun describeContents(): Int {
        // Returns 0 because no field written here is a file descriptor.
        return 0
    }

    /**
     * Must stay in step with the private constructor, field for field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(query)
        out.writeString(last_executed_at)
        // Writes the presence flag before the long, because a Parcel has no null long.
        if (result_delta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(result_delta!!)
        }
        out.writeString(mSearchName)
        out.writeString(title)
        out.writeInt(if (isChecked) 1 else 0)
        out.writeString(mDate)
        out.writeString(hits)
        if (search == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // search and params are written separately even when they are the same object, so the
            // reader creates each through its own createFromParcel call.
            search!!.writeToParcel(out, flags)
        }
        if (params == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            params!!.writeToParcel(out, flags)
        }
        if (human_readable_params == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the entries so the reader knows how many to read and can size
            // the list up front.
            out.writeInt(human_readable_params!!.size)
            for (temp in human_readable_params!!) {
                temp.writeToParcel(out, flags)
            }
        }
        out.writeString(sBrand)
        out.writeString(sModelVariant)
        out.writeString(sPrice)
        out.writeString(sKm)
        out.writeString(sFirstLease)
        out.writeString(sFuel)
        out.writeString(sLocation)
        out.writeString(sPower)
        out.writeString(sBody)
        out.writeString(sGear)
        out.writeString(sColor)
        out.writeString(sAmountDoors)
        out.writeString(sSeats)
        out.writeString(sConfiguration)
        out.writeString(sEmisClass)
        out.writeString(sCarOwner)
        out.writeString(sCarType)
        out.writeString(sVatable)
        out.writeString(sMot)
        out.writeString(sIntColor)
        out.writeString(sIntType)
        out.writeString(sEmStick)
        out.writeString(sPrdClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedSearch> = object : Parcelable.Creator<SavedSearch> {
            override fun createFromParcel(parcel: Parcel): SavedSearch {
                // Delegates to the private constructor, which consumes this object's fields from
                // the parcel's current position.
                return SavedSearch(parcel)
            }

            override fun newArray(size: Int): Array<SavedSearch?> {
                // Used for typed arrays of this class; every slot starts null.
                return arrayOfNulls(size)
            }
        }
    }
}
