/*
 * Fills the view fields of a ResultAdapter.ViewHolder from a source through a Finder, and clears
 * them again on unbind. The constructor looks up each field by resource id. Views that every row
 * layout must contain go through findRequiredViewAsType. The preview image, detail price texts,
 * separator, fuel container, image pager and indicator use the optional variants and may stay
 * null. unbind nulls the same fields and then drops the holder reference, so a second call throws.
 */
package de.evvono.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.viewpagerindicator.LinePageIndicator;

import de.evvono.R;
import de.evvono.view.InformativeViewPager;

/**
 * T lets one binding class serve ViewHolder subtypes; the holder is kept only so unbind can reach
 * its fields.
 */
public class ResultAdapter$ViewHolder_ViewBinding<T extends ResultAdapter.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null marks a binding that is already
   * unbound.
   */
  protected T target;

  public ResultAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is absent or has
    // another view type, so every layout the adapter inflates must contain these views.
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // An optional lookup leaves the field null when the source has no view with this id.
    target.imgPreview = finder.findOptionalViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.imgParking = finder.findRequiredViewAsType(source, R.id.parking_sign, "field 'imgParking'", ImageView.class);
    target.imgNewLabel = finder.findRequiredViewAsType(source, R.id.iv_new, "field 'imgNewLabel'", ImageView.class);
    target.mPriceBlock = finder.findRequiredViewAsType(source, R.id.price_block, "field 'mPriceBlock'", LinearLayout.class);
    target.txtPrice = finder.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtSubstring = finder.findOptionalViewAsType(source, R.id.txt_substring, "field 'txtSubstring'", TextView.class);
    // Looked up as a plain View because ResultAdapter only changes its background colour and
    // visibility.
    target.mSeparator = finder.findOptionalView(source, R.id.separator);
    target.txtPriceLess = finder.findRequiredViewAsType(source, R.id.txt_price_less, "field 'txtPriceLess'", TextView.class);
    target.txtPriceCat = finder.findRequiredViewAsType(source, R.id.txt_price_cat, "field 'txtPriceCat'", TextView.class);
    target.llPriceCatBlock = finder.findRequiredViewAsType(source, R.id.txt_price_cat_block, "field 'llPriceCatBlock'", LinearLayout.class);
    target.priceArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'priceArrow'", ImageView.class);
    target.priceDescription = finder.findRequiredViewAsType(source, R.id.txt_price_description, "field 'priceDescription'", TextView.class);
    target.txtZip = finder.findRequiredViewAsType(source, R.id.txt_zip, "field 'txtZip'", TextView.class);
    target.txtKm = finder.findRequiredViewAsType(source, R.id.txt_km, "field 'txtKm'", TextView.class);
    target.txtPower = finder.findRequiredViewAsType(source, R.id.txt_ps, "field 'txtPower'", TextView.class);
    target.txtLease = finder.findRequiredViewAsType(source, R.id.txt_lease, "field 'txtLease'", TextView.class);
    target.txtFuelType = finder.findRequiredViewAsType(source, R.id.txt_fuel, "field 'txtFuelType'", TextView.class);
    target.llFuelUsageCo2 = finder.findOptionalViewAsType(source, R.id.ll_fuel_consumption, "field 'llFuelUsageCo2'", LinearLayout.class);
    target.txtFCkomb1 = finder.findRequiredViewAsType(source, R.id.txt_fuel_cons_komb1, "field 'txtFCkomb1'", TextView.class);
    target.txtFCkomb2 = finder.findRequiredViewAsType(source, R.id.txt_fuel_cons_komb2, "field 'txtFCkomb2'", TextView.class);
    target.txtCo2 = finder.findRequiredViewAsType(source, R.id.txt_co2_emiss, "field 'txtCo2'", TextView.class);
    target.txtDisclaimer = finder.findRequiredViewAsType(source, R.id.txt_disclaimer, "field 'txtDisclaimer'", TextView.class);
    target.mMainDataBlock = finder.findRequiredViewAsType(source, R.id.main_data_block, "field 'mMainDataBlock'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // ResultAdapter touches the pager and indicator only when its current layout is not
    // R.layout.list_item_result.
    target.vpImages = finder.findOptionalViewAsType(source, R.id.vp_det_img, "field 'vpImages'", InformativeViewPager.class);
    target.piImages = finder.findOptionalViewAsType(source, R.id.pi_det_img, "field 'piImages'", LinePageIndicator.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise quietly do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the holder's references to the row views.
    target.txtTitle = null;
    target.imgPreview = null;
    target.imgParking = null;
    target.imgNewLabel = null;
    target.mPriceBlock = null;
    target.txtPrice = null;
    target.txtSubstring = null;
    target.mSeparator = null;
    target.txtPriceLess = null;
    target.txtPriceCat = null;
    target.llPriceCatBlock = null;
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
    target.mMainDataBlock = null;
    target.progressBar = null;
    target.vpImages = null;
    target.piImages = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
