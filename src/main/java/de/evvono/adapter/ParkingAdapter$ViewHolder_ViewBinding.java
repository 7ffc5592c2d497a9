/*
 * Fills each view field of a parking row holder from the row's view tree, and later clears them
 * again. The constructor looks up every field by its resource id through the Finder. It keeps the
 * holder so that unbind can set the same fields back to null. A binding can be unbound only once.
 */
package de.evvono.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class ParkingAdapter$ViewHolder_ViewBinding<T extends ParkingAdapter.ViewHolder>
    implements Unbinder {
  /**
   * The holder being bound; null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  public ParkingAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup uses the required variant, so construction fails here if the layout lacks any of
    // these ids or holds a different view class under one of them; the quoted field name only
    // labels that error.
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgPreview = finder.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.mPriceBlock = finder.findRequiredViewAsType(source, R.id.price_block, "field 'mPriceBlock'", LinearLayout.class);
    target.llPriceCatBlock = finder.findRequiredViewAsType(source, R.id.txt_price_cat_block, "field 'llPriceCatBlock'", LinearLayout.class);
    target.txtPriceLess = finder.findRequiredViewAsType(source, R.id.txt_price_less, "field 'txtPriceLess'", TextView.class);
    target.txtPriceCat = finder.findRequiredViewAsType(source, R.id.txt_price_cat, "field 'txtPriceCat'", TextView.class);
    target.priceArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'priceArrow'", ImageView.class);
    target.priceDescription = finder.findRequiredViewAsType(source, R.id.txt_price_description, "field 'priceDescription'", TextView.class);
    target.txtZip = finder.findRequiredViewAsType(source, R.id.txt_zip, "field 'txtZip'", TextView.class);
    target.txtKm = finder.findRequiredViewAsType(source, R.id.txt_km, "field 'txtKm'", TextView.class);
    target.txtPower = finder.findRequiredViewAsType(source, R.id.txt_ps, "field 'txtPower'", TextView.class);
    target.txtLease = finder.findRequiredViewAsType(source, R.id.txt_lease, "field 'txtLease'", TextView.class);
    target.txtFuelType = finder.findRequiredViewAsType(source, R.id.txt_fuel, "field 'txtFuelType'", TextView.class);
    target.llFuelUsageCo2 = finder.findRequiredViewAsType(source, R.id.ll_fuel_consumption, "field 'llFuelUsageCo2'", LinearLayout.class);
    target.txtFCkomb1 = finder.findRequiredViewAsType(source, R.id.txt_fuel_cons_komb1, "field 'txtFCkomb1'", TextView.class);
    target.txtFCkomb2 = finder.findRequiredViewAsType(source, R.id.txt_fuel_cons_komb2, "field 'txtFCkomb2'", TextView.class);
    target.txtCo2 = finder.findRequiredViewAsType(source, R.id.txt_co2_emiss, "field 'txtCo2'", TextView.class);
    target.txtDisclaimer = finder.findRequiredViewAsType(source, R.id.txt_disclaimer, "field 'txtDisclaimer'", TextView.class);
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mCheckBoxGroup = finder.findRequiredViewAsType(source, R.id.checkbox_group, "field 'mCheckBoxGroup'", LinearLayout.class);
    target.mMainDataBlock = finder.findRequiredViewAsType(source, R.id.main_data_block, "field 'mMainDataBlock'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the holder's references to the row views; any holder code that
    // runs afterward finds them null.
    target.txtTitle = null;
    target.imgPreview = null;
    target.mPriceBlock = null;
    target.llPriceCatBlock = null;
    target.txtPriceLess = null;
    target.txtPriceCat = null;
    target.priceArrow = null;
    target.priceDescription = null;
    target.txtZip = null;
    target.txtKm = null;
    target.txtPower = null;
    target.txtLease = null;
    target.txtFuelType = null;
    target.llFuelUsageCo2 = null;
    target.txtFCkomb1 = null;
    target.txtFCkomb2 = null;
    target.txtCo2 = null;
    target.txtDisclaimer = null;
    target.mCheckBox = null;
    target.mCheckBoxGroup = null;
    target.mMainDataBlock = null;
    target.progressBar = null;

    // Dropping the reference marks this binding as used up for the check at the start of unbind.
    this.target = null;
  }
}
