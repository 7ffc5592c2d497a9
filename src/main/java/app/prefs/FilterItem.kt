package app.prefs

class FilterItem(
    private var _value: String?,
    private var _key: String?,
    private var _long: Long?,
    private val _representation: String,
    private val _empty: Boolean
) : DialogAnswer() {

    /**
     * Secondary constructors set an empty representation and mark the item as not empty, so
     * isEmpty() is false even without a value.
     */
    constructor() : this(null, null, null, "", false)
    constructor(value: Long?) : this(null, null, value, "", false)

    override fun getTextRepresentation(): String {
        return _representation
    }

    override fun isEmpty(): Boolean {
        return _empty
    }

    fun setValue(value: String?) {
        this._value = value
    }

    fun setKey(key: String?) {
        this._key = key
    }

    fun setLongValue(value: Long?) {
        this._long = value
    }

}
