/*
 * Shows navigation drawer entries, each with an icon, a name, an optional sub-image and an
 * optional "new" badge. getView draws a row from the DrawerItem state. setSelected and setNew
 * change that state in the shared list and then call notifyDataSetChanged so that visible rows are
 * redrawn. The list passed to the superclass is the same one these methods walk, so their changes
 * show up through getItem.
 */
package de.evvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.evvono.R;
import de.evvono.api.data.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    private final Context context;
    private final List<DrawerItem> drawerItemList;
    private final int layoutResID;
    /**
     * Text colours for selected and normal rows, read from resources once in the constructor so
     * that getView does not look them up for every row.
     */
    int color_selected;
    int color_default;

    public CustomDrawerAdapter(Context context, int layoutResourceID,
                               List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
        color_selected = context.getResources().getColor(R.color.nd_text_selected);
        color_default = context.getResources().getColor(R.color.nd_text_default);
    }

    static class DrawerItemHolder {
        @BindView(R.id.menu_name) TextView ItemName;
        @BindView(R.id.menu_icon) ImageView icon;
        @BindView(R.id.sub_img) ImageView sub_img;
        @BindView(R.id.new_icon) ImageView new_icon;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        DrawerItemHolder drawerHolder;

        if (view == null) {
            // The context must be an Activity here, because its inflater is used to build the row
            // layout.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder = new DrawerItemHolder(view);
            // The holder is stored as the tag so that the else branch can reuse it for a recycled
            // row without binding again.
            view.setTag(drawerHolder);
        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();
        }

        DrawerItem dItem = this.getItem(position);


        drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                dItem.getImgResID()));
        drawerHolder.ItemName.setText(dItem.getItemName());
        // Both branches set the typeface and the colour, because a recycled row may still carry
        // the style of an item that was previously selected.
        if (dItem.isSelected()) {
            drawerHolder.ItemName.setTypeface(Typeface.DEFAULT_BOLD);
            drawerHolder.ItemName.setTextColor(color_selected);
        } else {
            drawerHolder.ItemName.setTypeface(Typeface.DEFAULT);
            drawerHolder.ItemName.setTextColor(color_default);
        }

        // A sub-image id of -1 means the item has no sub-image, so the view is hidden and no
        // drawable is loaded.
        if (dItem.getSubImgResID() == -1)
            drawerHolder.sub_img.setVisibility(View.GONE);
        else {
            drawerHolder.sub_img.setVisibility(View.VISIBLE);
            drawerHolder.sub_img.setImageDrawable(view.getResources().getDrawable(
                    dItem.getSubImgResID()));
        }
        drawerHolder.new_icon.setVisibility(dItem.isItNew() ? View.VISIBLE : View.GONE);

        return view;
    }

    public void setSelected(String itemName) {

        // Every item whose name equals itemName is selected and every other item is cleared.
        // TextUtils.equals treats two nulls as equal, so a null itemName selects the items that
        // have null names.
        for (DrawerItem di : drawerItemList) {
            if (TextUtils.equals(di.getItemName(), itemName))
                di.setSelected(true);
            else di.setSelected(false);
        }
        this.notifyDataSetChanged();
    }

    public void setNew(String itemName,boolean b) {

        // Only the first item with a matching name is changed, because the loop stops there.
        for (DrawerItem di : drawerItemList) {
            if (TextUtils.equals(di.getItemName(), itemName)) {
                di.setIsItNew(b);
                break;
            }
        }
        this.notifyDataSetChanged();
    }


}
