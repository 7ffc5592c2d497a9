package app.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * ArrayAdapter whose items have stable ids.
 *
 */
class TypedArrayAdapter<T>(context: Context, resource: Int, objects: List<T>) : ArrayAdapter<T>(context, resource, objects) {
    /**
     * The inherited getItemId returns the position, so the stable ids are positions.
     */
    override fun hasStableIds(): Boolean = true
}
