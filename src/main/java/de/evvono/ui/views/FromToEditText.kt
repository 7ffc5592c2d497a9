/*
 * An EditText that records every TextWatcher added to it, so clearTextWatchers can detach them all
 * at once. The list is created on the first add. Removing a watcher drops its first matching entry
 * and always forwards to the base class, so a watcher missing from the list is still removed
 * there.
 */
package de.evvono.ui.views

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.ArrayList

class FromToEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var textWatchers: ArrayList<TextWatcher>? = null

    override fun addTextChangedListener(watcher: TextWatcher) {
        if (textWatchers == null) {
            textWatchers = ArrayList()
        }

        textWatchers!!.add(watcher)
        super.addTextChangedListener(watcher)
    }

    fun clearTextWatchers() {
        if (textWatchers != null) {
            for (watcher in textWatchers!!) {
                super.removeTextChangedListener(watcher)
            }
            // Clearing and nulling returns to the initial state; the next add creates a new list.
            textWatchers!!.clear()
            textWatchers = null
        }
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        if (textWatchers != null) {
            val indexOfTextWatcher = textWatchers!!.indexOf(watcher)
            if (indexOfTextWatcher >= 0) {
                (textWatchers as ArrayList<TextWatcher>).removeAt(indexOfTextWatcher)
            }
        }
        super.removeTextChangedListener(watcher)
    }
}
