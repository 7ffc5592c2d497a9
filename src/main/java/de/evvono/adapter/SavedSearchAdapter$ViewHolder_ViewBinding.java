/*
 * Fills every view field of a saved-search row holder from its layout and later clears them again.
 * The constructor looks up each view by resource id and assigns it to the holder, so the holder is
 * ready to use as soon as the binding exists. Calling unbind nulls the same fields and then drops
 * the holder reference, so a second unbind fails.
 */
package de.evvono.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class SavedSearchAdapter$ViewHolder_ViewBinding<T extends SavedSearchAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled. It stays set from construction until unbind, and unbind uses
   * null here to tell that the bindings are already cleared.
   */
  protected T target;

  /**
   * The source is the view or object the finder searches in, here the inflated row. The target
   * must have every field below reachable from this package.
   */
  public SavedSearchAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that quotes the given field text if the id is
    // missing or the view has another type. So the row layout must contain every id below with the
    // matching widget class, or binding stops at the first gap.
    target.mMainDataBlock = finder.findRequiredViewAsType(source, R.id.main_data_block, "field 'mMainDataBlock'", LinearLayout.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.txt_search_name, "field 'mName'", TextView.class);
    target.mDate = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'mDate'", TextView.class);
    target.mNew = finder.findRequiredViewAsType(source, R.id.iv_new, "field 'mNew'", ImageView.class);
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mCheckBoxGroup = finder.findRequiredViewAsType(source, R.id.checkbox_group, "field 'mCheckBoxGroup'", LinearLayout.class);
    target.mTxtSubLabelBrand = finder.findRequiredViewAsType(source, R.id.txt_sub_label_brand, "field 'mTxtSubLabelBrand'", TextView.class);
    target.mTxtSubLabelModelVariant = finder.findRequiredViewAsType(source, R.id.txt_sub_label_model_variant, "field 'mTxtSubLabelModelVariant'", TextView.class);
    target.mTxtSubLabelPrice = finder.findRequiredViewAsType(source, R.id.txt_sub_label_price, "field 'mTxtSubLabelPrice'", TextView.class);
    target.mTxtSubLabelKm = finder.findRequiredViewAsType(source, R.id.txt_sub_label_km, "field 'mTxtSubLabelKm'", TextView.class);
    target.mTxtSubLabelFirstLease = finder.findRequiredViewAsType(source, R.id.txt_sub_label_first_lease, "field 'mTxtSubLabelFirstLease'", TextView.class);
    target.mTxtSubLabelFuel = finder.findRequiredViewAsType(source, R.id.txt_sub_label_fuel, "field 'mTxtSubLabelFuel'", TextView.class);
    target.mTxtSubLabelLocation = finder.findRequiredViewAsType(source, R.id.txt_sub_label_location, "field 'mTxtSubLabelLocation'", TextView.class);
    target.mTxtSubLabelPower = finder.findRequiredViewAsType(source, R.id.txt_sub_label_power, "field 'mTxtSubLabelPower'", TextView.class);
    target.mTxtSubLabelBody = finder.findRequiredViewAsType(source, R.id.txt_sub_label_body, "field 'mTxtSubLabelBody'", TextView.class);
    target.mTxtSubLabelGear = finder.findRequiredViewAsType(source, R.id.txt_sub_label_gear, "field 'mTxtSubLabelGear'", TextView.class);
    target.mTxtSubLabelColor = finder.findRequiredViewAsType(source, R.id.txt_sub_label_color, "field 'mTxtSubLabelColor'", TextView.class);
    target.mTxtSubLabelAmountDoors = finder.findRequiredViewAsType(source, R.id.txt_sub_label_amount_doors, "field 'mTxtSubLabelAmountDoors'", TextView.class);
    target.mTxtSubLabelSeats = finder.findRequiredViewAsType(source, R.id.txt_sub_label_seats, "field 'mTxtSubLabelSeats'", TextView.class);
    target.mTxtSubLabelConfiguration = finder.findRequiredViewAsType(source, R.id.txt_sub_label_configuration, "field 'mTxtSubLabelConfiguration'", TextView.class);
    target.mTxtSubLabelEmisClass = finder.findRequiredViewAsType(source, R.id.txt_sub_label_emission_class, "field 'mTxtSubLabelEmisClass'", TextView.class);
    target.mTxtSubLabelMot = finder.findRequiredViewAsType(source, R.id.txt_sub_label_mot, "field 'mTxtSubLabelMot'", TextView.class);
    target.mTxtSubLabelIc = finder.findRequiredViewAsType(source, R.id.txt_sub_label_ic, "field 'mTxtSubLabelIc'", TextView.class);
    target.mTxtSubLabelCi = finder.findRequiredViewAsType(source, R.id.txt_sub_label_ci, "field 'mTxtSubLabelCi'", TextView.class);
    target.mTxtSubLabelEs = finder.findRequiredViewAsType(source, R.id.txt_sub_label_es, "field 'mTxtSubLabelEs'", TextView.class);
    target.mTxtSubLabelCarOwner = finder.findRequiredViewAsType(source, R.id.txt_sub_label_amount_car_owner, "field 'mTxtSubLabelCarOwner'", TextView.class);
    target.mTxtSubLabelCarType = finder.findRequiredViewAsType(source, R.id.txt_sub_label_car_type, "field 'mTxtSubLabelCarType'", TextView.class);
    target.mTxtSubLabelVatable = finder.findRequiredViewAsType(source, R.id.txt_sub_label_vatable, "field 'mTxtSubLabelVatable'", TextView.class);
    // The product class line has two bound text views: a label here and its value on the next
    // line. The other detail rows bind only a value view.
    target.mTxtLabelPrdClass = finder.findRequiredViewAsType(source, R.id.txt_label_prd_class, "field 'mTxtLabelPrdClass'", TextView.class);
    target.mTxtSubLabelPrdClass = finder.findRequiredViewAsType(source, R.id.txt_sub_label_prd_class, "field 'mTxtSubLabelPrdClass'", TextView.class);
  }

  /**
   * Must be called at most once per binding. The target is copied to a local first so the null
   * check and the field clearing act on the same holder.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call lands here because the reference is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the same fields the constructor set lets the holder stop holding the row's views.
    target.mMainDataBlock = null;
    target.mName = null;
    target.mDate = null;
    target.mNew = null;
    target.mCheckBox = null;
    target.mCheckBoxGroup = null;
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

    // Dropping the holder marks this binding as spent.
    this.target = null;
  }
}
