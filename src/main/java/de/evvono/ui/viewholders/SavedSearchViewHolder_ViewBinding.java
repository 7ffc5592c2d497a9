/*
 * Binds a saved-search list item: the row container, name, date, a "new" marker group, and one
 * text view for each stored search criterion. Every one of the 28 lookups is required, so the item
 * layout must contain all of these ids or the binding throws while being built. Unlike the car
 * holder bindings, it implements Unbinder directly with no base class. Its unbind only checks for
 * a repeated call and nulls the fields.
 */
package de.evvono.ui.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.Utils;

public final class SavedSearchViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as already cleared.
   */
  private SavedSearchViewHolder target;

  public SavedSearchViewHolder_ViewBinding(SavedSearchViewHolder target, View source) {
    this.target = target;

    // Bound as LinearLayout here, although the parking binding binds main_data_block as
    // RelativeLayout; the class must match this item's own layout.
    target.mMainDataBlock = Utils.findRequiredViewAsType(source, R.id.main_data_block, "field 'mMainDataBlock'", LinearLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.txt_search_name, "field 'mName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mDate'", TextView.class);
    // Bound as ViewGroup, so any container type used for the marker in the layout passes the cast
    // check.
    target.mNew = Utils.findRequiredViewAsType(source, R.id.mark_new, "field 'mNew'", ViewGroup.class);
    // The quoted field names serve only to label errors, but they should still name the real field
    // so a missing id points to the right one.
    target.mTxtSubLabelBrand = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_brand, "field 'mTxtSubLabelBrand'", TextView.class);
    target.mTxtSubLabelModelVariant = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_model_variant, "field 'mTxtSubLabelModelVariant'", TextView.class);
    target.mTxtSubLabelPrice = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_price, "field 'mTxtSubLabelPrice'", TextView.class);
    target.mTxtSubLabelKm = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_km, "field 'mTxtSubLabelKm'", TextView.class);
    target.mTxtSubLabelFirstLease = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_first_lease, "field 'mTxtSubLabelFirstLease'", TextView.class);
    target.mTxtSubLabelFuel = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_fuel, "field 'mTxtSubLabelFuel'", TextView.class);
    target.mTxtSubLabelLocation = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_location, "field 'mTxtSubLabelLocation'", TextView.class);
    target.mTxtSubLabelPower = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_power, "field 'mTxtSubLabelPower'", TextView.class);
    target.mTxtSubLabelBody = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_body, "field 'mTxtSubLabelBody'", TextView.class);
    target.mTxtSubLabelGear = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_gear, "field 'mTxtSubLabelGear'", TextView.class);
    target.mTxtSubLabelColor = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_color, "field 'mTxtSubLabelColor'", TextView.class);
    target.mTxtSubLabelAmountDoors = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_amount_doors, "field 'mTxtSubLabelAmountDoors'", TextView.class);
    target.mTxtSubLabelSeats = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_seats, "field 'mTxtSubLabelSeats'", TextView.class);
    target.mTxtSubLabelConfiguration = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_configuration, "field 'mTxtSubLabelConfiguration'", TextView.class);
    target.mTxtSubLabelEmisClass = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_emission_class, "field 'mTxtSubLabelEmisClass'", TextView.class);
    target.mTxtSubLabelMot = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_mot, "field 'mTxtSubLabelMot'", TextView.class);
    target.mTxtSubLabelIc = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_ic, "field 'mTxtSubLabelIc'", TextView.class);
    target.mTxtSubLabelCi = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_ci, "field 'mTxtSubLabelCi'", TextView.class);
    target.mTxtSubLabelEs = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_es, "field 'mTxtSubLabelEs'", TextView.class);
    target.mTxtSubLabelCarOwner = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_amount_car_owner, "field 'mTxtSubLabelCarOwner'", TextView.class);
    target.mTxtSubLabelCarType = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_car_type, "field 'mTxtSubLabelCarType'", TextView.class);
    target.mTxtSubLabelVatable = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_vatable, "field 'mTxtSubLabelVatable'", TextView.class);
    // This criterion is the only one that also binds a heading label besides its sub-label, so
    // both ids must exist.
    target.mTxtLabelPrdClass = Utils.findRequiredViewAsType(source, R.id.txt_label_prd_class, "field 'mTxtLabelPrdClass'", TextView.class);
    target.mTxtSubLabelPrdClass = Utils.findRequiredViewAsType(source, R.id.txt_sub_label_prd_class, "field 'mTxtSubLabelPrdClass'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedSearchViewHolder target = this.target;
    if (target == null) {
      // A repeated unbind throws, because target was nulled on the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are cleared in the order they were bound. Every bound field must appear here so the
    // holder releases all its views.
    target.mMainDataBlock = null;
    target.mName = null;
    target.mDate = null;
    target.mNew = null;
    target.mTxtSubLabelBrand = null;
    target.mTxtSubLabelModelVariant = null;
    target.mTxtSubLabelPrice = null;
    target.mTxtSubLabelKm = null;
    target.mTxtSubLabelFirstLease = null;
    target.mTxtSubLabelFuel = null;
    target.mTxtSubLabelLocation = null;
    target.mTxtSubLabelPower = null;
    target.mTxtSubLabelBody = null;
    target.mTxtSubLabelGear = null;
    target.mTxtSubLabelColor = null;
    target.mTxtSubLabelAmountDoors = null;
    target.mTxtSubLabelSeats = null;
    target.mTxtSubLabelConfiguration = null;
    target.mTxtSubLabelEmisClass = null;
    target.mTxtSubLabelMot = null;
    target.mTxtSubLabelIc = null;
    target.mTxtSubLabelCi = null;
    target.mTxtSubLabelEs = null;
    target.mTxtSubLabelCarOwner = null;
    target.mTxtSubLabelCarType = null;
    target.mTxtSubLabelVatable = null;
    target.mTxtLabelPrdClass = null;
    target.mTxtSubLabelPrdClass = null;
  }
}
