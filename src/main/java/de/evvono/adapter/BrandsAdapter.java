/*
 * Shows a list of brands as rows with one text label each. The constructor copies every brand from
 * the Brands container into the adapter's own list. getView then fills a row from the brand at
 * that position, and reuses recycled rows through a Holder stored as the view's tag.
 */
package de.evvono.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.api.data.Brand;
import de.evvono.api.data.Brands;

import java.util.Arrays;

public class BrandsAdapter extends ArrayAdapter<Brand> {

    /**
     * Caches the label view of one row so that a recycled row does not need another findViewById
     * lookup.
     */
    static class Holder {
        public TextView txt;
    }

    private Brands brands;
    private LayoutInflater mInflater;
    private int mResource;

    public BrandsAdapter(Context context, int resource, Brands brands) {
        super(context, resource);

        try {
            this.brands = brands;
            addAll(this.brands.getBrands());
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mResource = resource;
        } catch (Exception e) {
            Log.e("PKW.de", "On brand adapter initialization error: " + Arrays.toString(e.getStackTrace()));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder h;
        if (convertView == null) {
            h = new Holder();
            convertView = mInflater.inflate(mResource, parent, false);
            h.txt = (TextView) convertView.findViewById(R.id.txt_label);
        } else {
            // A recycled view carries a Holder because the tag is set below before each view is
            // returned.
            h = (Holder) convertView.getTag();
        }

        Brand m = getItem(position);
        h.txt.setText(m.getName());
        convertView.setTag(h);
        return convertView;
    }
}
