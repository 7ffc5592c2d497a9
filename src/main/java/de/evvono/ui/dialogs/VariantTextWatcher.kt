/*
 * Keeps a brand/model entry's textVariant in sync with its edit field, so joinSearchParams later
 * uses the typed variant text.
 */
package de.evvono.ui.dialogs

import android.text.Editable
import android.text.TextWatcher
import de.evvono.models.BrandModelSelectionObject

class VariantTextWatcher(private val map: LinkedHashMap<String, BrandModelSelectionObject>, private val entry: Map.Entry<String, BrandModelSelectionObject>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Reads the object from the map by key at each edit instead of using entry.value directly.
     */
    override fun afterTextChanged(s: Editable?) {
        try {
            (map[entry.key] as BrandModelSelectionObject).textVariant = s.toString()
        } catch (e: TypeCastException) {
            e.printStackTrace()
        }
    }

}
