/*
 * Caches the views of one saved-search row: its container, a new-item marker, the name and date,
 * and one text view per search criterion label. ButterKnife fills every field in the init block,
 * so all of them are usable once construction ends. The class holds no logic of its own and leaves
 * setting text and visibility to its caller.
 */
package de.evvono.ui.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import de.evvono.R

class SavedSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Must be a LinearLayout in the row layout, since ButterKnife casts the found view to this
     * field's type.
     */
    @BindView(R.id.main_data_block) lateinit var mMainDataBlock: LinearLayout

    /**
     * Typed as ViewGroup, so any container type with this id binds without a cast error.
     */
    @BindView(R.id.mark_new) lateinit var mNew: ViewGroup

    @BindView(R.id.txt_search_name) lateinit var mName: TextView

    @BindView(R.id.txt_date) lateinit var mDate: TextView

    @BindView(R.id.txt_label_prd_class) lateinit var mTxtLabelPrdClass: TextView

    @BindView(R.id.txt_sub_label_brand) lateinit var mTxtSubLabelBrand: TextView

    @BindView(R.id.txt_sub_label_configuration) lateinit var mTxtSubLabelConfiguration: TextView

    @BindView(R.id.txt_sub_label_seats) lateinit var mTxtSubLabelSeats: TextView

    @BindView(R.id.txt_sub_label_body) lateinit var mTxtSubLabelBody: TextView

    @BindView(R.id.txt_sub_label_color) lateinit var mTxtSubLabelColor: TextView

    @BindView(R.id.txt_sub_label_prd_class) lateinit var mTxtSubLabelPrdClass: TextView

    @BindView(R.id.txt_sub_label_mot) lateinit var mTxtSubLabelMot: TextView

    @BindView(R.id.txt_sub_label_ic) lateinit var mTxtSubLabelIc: TextView

    @BindView(R.id.txt_sub_label_ci) lateinit var mTxtSubLabelCi: TextView

    @BindView(R.id.txt_sub_label_price) lateinit var mTxtSubLabelPrice: TextView

    @BindView(R.id.txt_sub_label_car_type) lateinit var mTxtSubLabelCarType: TextView

    @BindView(R.id.txt_sub_label_power) lateinit var mTxtSubLabelPower: TextView

    @BindView(R.id.txt_sub_label_es) lateinit var mTxtSubLabelEs: TextView

    @BindView(R.id.txt_sub_label_amount_doors) lateinit var mTxtSubLabelAmountDoors: TextView

    @BindView(R.id.txt_sub_label_vatable) lateinit var mTxtSubLabelVatable: TextView

    @BindView(R.id.txt_sub_label_amount_car_owner) lateinit var mTxtSubLabelCarOwner: TextView

    @BindView(R.id.txt_sub_label_first_lease) lateinit var mTxtSubLabelFirstLease: TextView

    @BindView(R.id.txt_sub_label_gear) lateinit var mTxtSubLabelGear: TextView

    @BindView(R.id.txt_sub_label_km) lateinit var mTxtSubLabelKm: TextView

    @BindView(R.id.txt_sub_label_model_variant) lateinit var mTxtSubLabelModelVariant: TextView

    @BindView(R.id.txt_sub_label_emission_class) lateinit var mTxtSubLabelEmisClass: TextView

    @BindView(R.id.txt_sub_label_fuel) lateinit var mTxtSubLabelFuel: TextView

    @BindView(R.id.txt_sub_label_location) lateinit var mTxtSubLabelLocation: TextView

    init {
        ButterKnife.bind(this, view)
    }
}
