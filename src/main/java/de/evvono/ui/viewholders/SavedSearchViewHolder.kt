package de.evvono.ui.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

/**
 * Holds one view per saved-search criterion. It extends RecyclerView.ViewHolder directly, so none
 * of the car price or owner fields exist here.
 */
class SavedSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView lateinit var mMainDataBlock: LinearLayout

    /**
     * Typed as ViewGroup, so the layout may use any container for this view.
     */
    @BindView lateinit var mNew: ViewGroup

    @BindView lateinit var mName: TextView

    @BindView lateinit var mDate: TextView

    @BindView lateinit var mTxtLabelPrdClass: TextView

    @BindView lateinit var mTxtSubLabelBrand: TextView

    @BindView lateinit var mTxtSubLabelConfiguration: TextView

    @BindView lateinit var mTxtSubLabelSeats: TextView

    @BindView lateinit var mTxtSubLabelBody: TextView

    @BindView lateinit var mTxtSubLabelColor: TextView

    @BindView lateinit var mTxtSubLabelPrdClass: TextView

    @BindView lateinit var mTxtSubLabelMot: TextView

    @BindView lateinit var mTxtSubLabelIc: TextView

    @BindView lateinit var mTxtSubLabelCi: TextView

    @BindView lateinit var mTxtSubLabelPrice: TextView

    @BindView lateinit var mTxtSubLabelCarType: TextView

    @BindView lateinit var mTxtSubLabelPower: TextView

    @BindView lateinit var mTxtSubLabelEs: TextView

    @BindView lateinit var mTxtSubLabelAmountDoors: TextView

    @BindView lateinit var mTxtSubLabelVatable: TextView

    @BindView lateinit var mTxtSubLabelCarOwner: TextView

    @BindView lateinit var mTxtSubLabelFirstLease: TextView

    @BindView lateinit var mTxtSubLabelGear: TextView

    @BindView lateinit var mTxtSubLabelKm: TextView

    @BindView lateinit var mTxtSubLabelModelVariant: TextView

    @BindView lateinit var mTxtSubLabelEmisClass: TextView

    @BindView lateinit var mTxtSubLabelFuel: TextView

    @BindView lateinit var mTxtSubLabelLocation: TextView

    /**
     * Binding here sets every lateinit field by the time the constructor returns. Reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    init {
        ButterKnife.bind(this, view)
    }
}
