/*
 * Sets ExtrasAdapter.ViewHolder's itemWithCheckBox to the item_with_checkbox view of a row, as a
 * ColoredCheckBox, and unbind clears it.
 */
package de.evvono.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;
import de.evvono.ui.views.ColoredCheckBox;

/**
 * ButterKnife binding of ExtrasAdapter.ViewHolder (what its annotation processor generates for the @BindView fields).
 */
public final class ExtrasAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExtrasAdapter.ViewHolder target;

  public ExtrasAdapter$ViewHolder_ViewBinding(ExtrasAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no item_with_checkbox view or if that view is not a ColoredCheckBox.
    target.itemWithCheckBox = Utils.findRequiredViewAsType(source, R.id.item_with_checkbox, "field 'itemWithCheckBox'", ColoredCheckBox.class);
  }

  @Override
  public void unbind() {
    ExtrasAdapter.ViewHolder target = this.target;
    // The binding can be used only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWithCheckBox = null;
  }
}
