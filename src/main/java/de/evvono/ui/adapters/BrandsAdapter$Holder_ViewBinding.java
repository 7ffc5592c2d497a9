/*
 * Sets BrandsAdapter.Holder's label to the txt_label TextView found in a row view, and unbind sets
 * it back to null.
 */
package de.evvono.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

/**
 * ButterKnife binding of BrandsAdapter.Holder (what its annotation processor generates for the @BindView fields).
 */
public final class BrandsAdapter$Holder_ViewBinding implements Unbinder {
  private BrandsAdapter.Holder target;

  public BrandsAdapter$Holder_ViewBinding(BrandsAdapter.Holder target, View source) {
    this.target = target;

    // Throws if txt_label is missing or is not a TextView. The message names field 'label'.
    target.label = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandsAdapter.Holder target = this.target;
    // The binding can be used only once. A second unbind throws, because the first one nulls
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
  }
}
