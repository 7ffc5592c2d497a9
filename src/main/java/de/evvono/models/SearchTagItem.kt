package de.evvono.models

/**
 * One removable filter chip on the results screen. personalId identifies the tag, value is the
 * search value it stands for (for brands the whole brand_model entry), text is shown after
 * categoryName, and type tells Search.removeParamByFilterType which criterion to clear.
 */
class SearchTagItem(
    val personalId: String,
    val value: String,
    val categoryName: String,
    val text: String,
    val type: Int
) {
    /** A tag with no category, e.g. a brand or model. */
    constructor(personalId: String, value: String, text: String, type: Int) :
            this(personalId, value, "", text, type)

    /** A tag for a single value, shown under the given category title. */
    constructor(value: String, text: String, type: Int, categoryName: String?) :
            this(value, value, categoryName ?: "", text, type)

    constructor(value: String, text: String, type: Int) : this(value, value, "", text, type)
}
