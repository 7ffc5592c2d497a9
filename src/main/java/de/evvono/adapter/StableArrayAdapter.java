/*
 * Wraps ArrayAdapter and changes one thing: it reports stable item ids. Every constructor passes
 * its arguments unchanged to the matching ArrayAdapter constructor.
 */
package de.evvono.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class StableArrayAdapter<T> extends ArrayAdapter<T> {

    public StableArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public StableArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public StableArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public StableArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public StableArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public StableArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Ids still come from ArrayAdapter's getItemId, which returns the item's position.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }


}
