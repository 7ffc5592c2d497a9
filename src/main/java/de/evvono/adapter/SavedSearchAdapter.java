/*
 * Builds one list row per saved search and keeps those rows in step with a shared edit mode. The
 * adapter takes its item list and its edit-mode flag from one SavedSearchesCollection, so a caller
 * that changes either one and redraws the list changes every row. For each row, getView reuses or
 * inflates the view, points the row's checkbox at the current item, fills the name, date,
 * new-results marker and detail lines, and then switches the layout between edit and normal mode.
 * The checkbox listener writes the checked state back into the SavedSearch, so the check marks
 * live in the data and not in the recycled views.
 */
package de.evvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.evvono.R;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.SavedSearchesCollection;

/**
 * Saved searches Adapter to build result list items
 */
public class SavedSearchAdapter extends ArrayAdapter<SavedSearch> {
    /**
     * Used only to read string resources when detail values are hidden.
     */
    private final Context context;
    private final int layoutResID;
    /**
     * Read on every getView call for edit mode. The adapter's items come from this same
     * collection's list.
     */
    private final SavedSearchesCollection savedSearchesList;

    private final LayoutInflater mInflater;

    /**
     * Left and right margin of the data block in normal mode, as 2.3 % of the screen width in
     * pixels. For example, a 1080 px wide screen gives 1080 * 0.023 = 24.84, which the cast cuts
     * to 24 px.
     */
    private final int margine;


    public SavedSearchAdapter(Context context, int layoutResourceID, SavedSearchesCollection listItems) {
        // The list from the collection goes straight to ArrayAdapter, so items are read from that
        // list.
        super(context, layoutResourceID, listItems.getSavedSearches());
        this.context = context;
        savedSearchesList = listItems;
        layoutResID = layoutResourceID;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        margine = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.023);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View updView;


        // A new row gets its holder and checkbox listener only once. Later reuse keeps both and
        // only changes the checkbox tag.
        if (convertView == null) {
            updView = mInflater.inflate(layoutResID, parent, false);
            final ViewHolder vh = new ViewHolder(updView);
            // The listener reads the item from the checkbox tag, not from a captured position. A
            // reused row therefore writes to whichever saved search it is showing at that moment.
            vh.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SavedSearch savedSearch = (SavedSearch) vh.mCheckBox.getTag();
                    savedSearch.setChecked(isChecked);
                }
            });
            updView.setTag(vh);
            // The tag must point at the current item before any checked state changes, or the
            // listener would update the wrong saved search.
            vh.mCheckBox.setTag(getItem(position)); // assign saved search object to checkbox
        } else {
            // A recycled row is retagged with the item now at this position.
            updView = convertView;
            ((ViewHolder) updView.getTag()).mCheckBox.setTag(getItem(position)); // assign saved search object to
            // checkbox
        }

        ViewHolder vh = (ViewHolder) updView.getTag();
        final SavedSearch savedSearch = getItem(position);


        vh.mName.setText(savedSearch.getSearchName());
        vh.mDate.setText(savedSearch.getDate());

        // A null or zero result delta hides the new-results marker. Only a positive count shows
        // it.
        if (savedSearch.getResultDelta() != null && savedSearch.getResultDelta() > 0) {
            vh.mNew.setVisibility(View.VISIBLE);
        } else {
            vh.mNew.setVisibility(View.GONE);
        }
        // Each detail line is shown only when the search sets that value, as described in
        // setSearchDetails.
        setSearchDetails(vh.mTxtSubLabelBrand, savedSearch.getBrand());
        setSearchDetails(vh.mTxtSubLabelModelVariant, savedSearch.getModelVariant());
        setSearchDetails(vh.mTxtSubLabelPrice, savedSearch.getPrice());
        setSearchDetails(vh.mTxtSubLabelKm, savedSearch.getKm());
        setSearchDetails(vh.mTxtSubLabelFirstLease, savedSearch.getFirstLease());
        setSearchDetails(vh.mTxtSubLabelFuel, savedSearch.getFuel());
        setSearchDetails(vh.mTxtSubLabelLocation, savedSearch.getLocation());
        setSearchDetails(vh.mTxtSubLabelPower, savedSearch.getPower());
        setSearchDetails(vh.mTxtSubLabelBody, savedSearch.getBody());
        setSearchDetails(vh.mTxtSubLabelGear, savedSearch.getGear());
        setSearchDetails(vh.mTxtSubLabelColor, savedSearch.getColor());
        setSearchDetails(vh.mTxtSubLabelAmountDoors, savedSearch.getAmountDoors());
        setSearchDetails(vh.mTxtSubLabelSeats, savedSearch.getSeats());
        setSearchDetails(vh.mTxtSubLabelConfiguration, savedSearch.getConfiguration());
        setSearchDetails(vh.mTxtSubLabelEmisClass, savedSearch.getEmisClass());
        setSearchDetails(vh.mTxtSubLabelMot, savedSearch.getMot());
        setSearchDetails(vh.mTxtSubLabelIc, savedSearch.getIntType());
        setSearchDetails(vh.mTxtSubLabelCi, savedSearch.getIntColor());
        setSearchDetails(vh.mTxtSubLabelEs, savedSearch.getEmStick());
        setSearchDetails(vh.mTxtSubLabelCarOwner, savedSearch.getCarOwner());
        setSearchDetails(vh.mTxtSubLabelCarType, savedSearch.getCarType());
        setSearchDetails(vh.mTxtSubLabelVatable, savedSearch.getVatable());

        //prd class
        vh.mTxtLabelPrdClass.setText(savedSearch.getPrdClassLabel());
        setSearchDetails(vh.mTxtSubLabelPrdClass, savedSearch.getPrdClass());


        // Edit mode is read from the shared collection on each call, so a mode change shows up
        // after the list redraws its rows.
        if (savedSearchesList.isEditMode()) {
            // A row that has not been measured yet has height 0. The checkbox group is then left
            // at its layout height, and it is stretched only on later calls after layout.
            if (updView.getHeight() != 0) {
                ViewGroup.MarginLayoutParams mrp = (ViewGroup.MarginLayoutParams) vh.mCheckBoxGroup
                        .getLayoutParams();
                // Makes the checkbox group as tall as its parent, which must be a RelativeLayout
                // or the cast throws.
                mrp.height = ((RelativeLayout) vh.mCheckBoxGroup.getParent())
                        .getHeight();
                vh.mCheckBoxGroup.setLayoutParams(mrp);
                vh.mCheckBoxGroup.requestLayout();
            }
            moveDataBlockToLeft(vh);
            vh.mCheckBoxGroup.setVisibility(View.VISIBLE);
        } else {
            moveDataBlockToCenter(vh);
            vh.mCheckBoxGroup.setVisibility(View.GONE);
        }

        // This comes after the tag update, so the listener this may fire writes the item's own
        // value back to that same item.
        vh.mCheckBox.setChecked(savedSearch.isChecked());


        // The same view is returned whether it was new or reused. Its holder stays in the view
        // tag.
        return updView;
    }

    /**
     * Invoked while edit mode initialisation
     */
    private void moveDataBlockToLeft(ViewHolder h) {

        ViewGroup.MarginLayoutParams mainDataLparams = (ViewGroup.MarginLayoutParams) h.mMainDataBlock.getLayoutParams
                ();

        // Margins here are fixed raw pixel values, unlike the width-based margin used in normal
        // mode. The negative left margin moves the data block left to make room for the checkbox
        // group.
        mainDataLparams.leftMargin = -50;
        mainDataLparams.rightMargin = -5;

        h.mMainDataBlock.setLayoutParams(mainDataLparams);
        h.mMainDataBlock.requestLayout();
    }

    /**
     * Invoked as default modus
     */
    private void moveDataBlockToCenter(ViewHolder h) {

        ViewGroup.MarginLayoutParams mainDataLparams = (ViewGroup.MarginLayoutParams) h.mMainDataBlock.getLayoutParams
                ();

        // Puts equal margins on both sides, computed once in the constructor.
        mainDataLparams.leftMargin = margine;
        mainDataLparams.rightMargin = margine;

        h.mMainDataBlock.setLayoutParams(mainDataLparams);
        h.mMainDataBlock.requestLayout();
    }

    /**
     * Initialize of respective search parameter details
     *
     * @param tv
     *         TextView
     * @param s
     *         Parameter string, e.g. brand
     */
    private void setSearchDetails(TextView tv, String s) {
        // hide/show on the fly, if parameter value has been set
        if (s != null && !s.equals(context.getResources().getString(R.string.txt_label_all))) {
            // The whole parent LinearLayout is shown or hidden, so the label and value of a detail
            // disappear together. The parent must be a LinearLayout or the cast throws. A null
            // value, or one equal to the "all" label string, counts as not set.
            tv.setText(s);
            ((LinearLayout) tv.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) tv.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * This class contains all butterknife-injected View elements
     */
    static class ViewHolder {
        @BindView(R.id.main_data_block)
        public LinearLayout mMainDataBlock;
        @BindView(R.id.txt_search_name)
        TextView mName;
        @BindView(R.id.txt_date)
        TextView mDate;
        @BindView(R.id.iv_new)
        ImageView mNew;
        @BindView(R.id.checkbox)
        CheckBox mCheckBox;
        @BindView(R.id.checkbox_group)
        LinearLayout mCheckBoxGroup;
        @BindView(R.id.txt_sub_label_brand)
        TextView mTxtSubLabelBrand;
        @BindView(R.id.txt_sub_label_model_variant)
        TextView mTxtSubLabelModelVariant;
        @BindView(R.id.txt_sub_label_price)
        TextView mTxtSubLabelPrice;
        @BindView(R.id.txt_sub_label_km)
        TextView mTxtSubLabelKm;
        @BindView(R.id.txt_sub_label_first_lease)
        TextView mTxtSubLabelFirstLease;
        @BindView(R.id.txt_sub_label_fuel)
        TextView mTxtSubLabelFuel;
        @BindView(R.id.txt_sub_label_location)
        TextView mTxtSubLabelLocation;
        @BindView(R.id.txt_sub_label_power)
        TextView mTxtSubLabelPower;
        @BindView(R.id.txt_sub_label_body)
        TextView mTxtSubLabelBody;
        @BindView(R.id.txt_sub_label_gear)
        TextView mTxtSubLabelGear;
        @BindView(R.id.txt_sub_label_color)
        TextView mTxtSubLabelColor;
        @BindView(R.id.txt_sub_label_amount_doors)
        TextView mTxtSubLabelAmountDoors;
        @BindView(R.id.txt_sub_label_seats)
        TextView mTxtSubLabelSeats;
        @BindView(R.id.txt_sub_label_configuration)
        TextView mTxtSubLabelConfiguration;
        @BindView(R.id.txt_sub_label_emission_class)
        TextView mTxtSubLabelEmisClass;
        @BindView(R.id.txt_sub_label_mot)
        TextView mTxtSubLabelMot;
        @BindView(R.id.txt_sub_label_ic)
        TextView mTxtSubLabelIc;
        @BindView(R.id.txt_sub_label_ci)
        TextView mTxtSubLabelCi;
        @BindView(R.id.txt_sub_label_es)
        TextView mTxtSubLabelEs;
        @BindView(R.id.txt_sub_label_amount_car_owner)
        TextView mTxtSubLabelCarOwner;
        @BindView(R.id.txt_sub_label_car_type)
        TextView mTxtSubLabelCarType;
        @BindView(R.id.txt_sub_label_vatable)
        TextView mTxtSubLabelVatable;
        @BindView(R.id.txt_label_prd_class)
        TextView mTxtLabelPrdClass;
        @BindView(R.id.txt_sub_label_prd_class)
        TextView mTxtSubLabelPrdClass;


        /**
         * Binds the annotated fields through ButterKnife. The view must be the inflated row layout
         * that holds every listed id.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
