/*
 * Shows a list of IdValueObject entries as single text rows, each showing the entry's value. A
 * holder object kept in the view tag caches the row's text view, so reused rows skip the id
 * lookup.
 */
package de.evvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.evvono.R;
import de.evvono.api.data.IdValueObject;

import java.util.List;

public class StateAdapter extends ArrayAdapter<IdValueObject> {
    private final LayoutInflater mInflater;
    private final int mResource;

    public StateAdapter(Context context, int resource, List<IdValueObject> states) {
        super(context, resource, states);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            h = new Holder(convertView);
            convertView = mInflater.inflate(mResource, parent, false);
            // The text view is looked up by id here and cached in the holder.
            h.txt = (TextView) convertView.findViewById(R.id.txt_label);
        } else {
            h = (Holder) convertView.getTag();
        }
        IdValueObject m = getItem(position);
        // Only the value is shown. The entry's id is not used here.
        h.txt.setText(m.getValue());
        convertView.setTag(h);
        return convertView;
    }

    /**
     * Caches the row's text view. It has no bound fields, so txt is set by hand in getView.
     */
    static class Holder {
        public TextView txt;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
