/*
 * Holds a brand or model answer chosen in a dialog and renders it as text, prefixing a model with
 * its brand.
 */
package de.evvono.models

import android.text.TextUtils
import app.prefs.DialogAnswer

data class DialogBrandAnswerObject(var value: String?,
                                   var key: String?,
                                   var model: Boolean,
                                   var brand: String?) : DialogAnswer() {

    /**
     * The value starts empty, so the answer counts as empty until trimValue or the setter fills
     * it.
     */
    constructor(id: Int, key: String?, model: Boolean, brand: String?) : this("", key, model, brand) {
        this.id = id
    }

    constructor() : this(value = "", key = "", model = false, brand = "")

    override fun getTextRepresentation(): String? {
        if (isEmpty)
            return null

        // Show the models only with their brand
        val text: String?

        text = if(model) String.format("%s - %s", brand, value) else value
        return text
    }

    override val isEmpty: Boolean
        get() = TextUtils.isEmpty(value)

    fun trimValue(input: String): DialogBrandAnswerObject {
        value = input.trim { it <= ' ' }
        return this
    }

}
