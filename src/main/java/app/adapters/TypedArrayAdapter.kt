package app.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * ArrayAdapter whose item ids are their positions.
 *
 */
class TypedArrayAdapter<T>(context: Context, resource: Int, objects: List<T>) : ArrayAdapter<T>(context, resource, objects) {
    /**
     * The inherited getItemId returns the position, which shifts as items change, so ids are not stable.
     */
    override fun hasStableIds(): Boolean = false
}
