/*
 * Holds a multi-choice dialog answer; a null or empty values list counts as empty and renders as
 * null, otherwise values [a, b] become "a, b".
 */
package de.evvono.models

import android.text.TextUtils
import app.prefs.DialogAnswer

data class DialogListAnswerObject(var values: List<String>? = null, var keys: List<String>? = null) : DialogAnswer() {

    override fun getTextRepresentation(): String? {
        var res: String? = null

        if (!isEmpty)
            res = TextUtils.join(", ", values as MutableIterable<Any?>)

        return res
    }

    override val isEmpty: Boolean
        get() = if (values != null) values!!.isEmpty() else true

}
