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
     * isEmpty is false even without a value.
     */
    constructor() : this(null, null, null, "", false)
    constructor(value: Long?) : this(null, null, value, "", false)

    override fun getTextRepresentation(): String {
        return _representation
    }

    override val isEmpty: Boolean
        get() = _empty

    var value: String?
        get() = _value
        set(value) {
            this._value = value
        }

    var key: String?
        get() = _key
        set(key) {
            this._key = key
        }

    fun setLongValue(value: Long?) {
        this._long = value
    }

}
