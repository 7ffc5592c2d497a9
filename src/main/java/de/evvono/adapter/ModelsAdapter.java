/*
 * Lists one brand's models as single text rows, and each model is followed by its variants
 * indented by two spaces. The constructor flattens the brand into IdNameObject entries once.
 * getView fills recycled rows through a Holder kept as the view tag.
 */
package de.evvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.api.data.Brand;
import de.evvono.api.data.IdNameObject;
import de.evvono.api.data.Model;

import java.util.ArrayList;
import java.util.List;

public class ModelsAdapter extends ArrayAdapter<IdNameObject> {

    static class Holder {
        public TextView txt;
    }

    private Brand brand;
    private String firstItemName;
    private final LayoutInflater mInflater;
    private final int mResource;

    public ModelsAdapter(Context context, int resource, Brand brand, String firstItemName) {
        super(context, resource);

        this.brand = brand;
        // firstItemName must be set before getModelsList runs, because it decides whether the list
        // gets a leading entry.
        this.firstItemName = firstItemName;
        addAll(getModelsList(brand));
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = resource;

    }

    private List<IdNameObject> getModelsList(Brand brand) {
        List<IdNameObject> list = new ArrayList<IdNameObject>();

        // A null brand, brand id or model list yields an empty list.
        if (brand != null && brand.getId() != null && brand.getModels() != null) {
            // When there is no firstItemName, a leading "Beliebig" row is added that carries the
            // brand's own id rather than a model id.
            if (firstItemName == null) list.add(new IdNameObject().setId(brand.getId()).setName("Beliebig"));

            for (Model m : brand.getModels()) {
                list.add(new IdNameObject().setId(m.getId()).setName(m.getName()));
                if (m.getVariants() != null && m.getVariants().size() > 0) {
                    for (IdNameObject obj : m.getVariants()) {
                        // Variant rows keep their own ids, and the two leading spaces in the name
                        // indent them under their model. For example, model "A" with variant "B"
                        // gives the rows "A" and "  B".
                        list.add(new IdNameObject().setId(obj.getId()).setName("  " + obj.getName()));
                    }
                }
            }
        }

        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder h;
        if (convertView == null) {
            h = new Holder();
            convertView = mInflater.inflate(mResource, parent, false);
            h.txt = (TextView) convertView.findViewById(R.id.txt_label);
        } else {
            h = (Holder) convertView.getTag();
        }

        IdNameObject m = getItem(position);
        h.txt.setText(m.getName());
        convertView.setTag(h);
        return convertView;
    }

    public Brand getBrand() {
        return this.brand;
    }
}
