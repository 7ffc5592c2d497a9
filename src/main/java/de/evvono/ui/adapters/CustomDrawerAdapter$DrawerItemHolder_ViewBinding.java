/*
 * Fills CustomDrawerAdapter.DrawerItemHolder's itemName and icon from a drawer row's menu_name and
 * menu_icon views, and unbind nulls both.
 */
package de.evvono.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

/**
 * ButterKnife binding of CustomDrawerAdapter.DrawerItemHolder (what its annotation processor generates for the @BindView fields).
 */
public final class CustomDrawerAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  private CustomDrawerAdapter.DrawerItemHolder target;

  public CustomDrawerAdapter$DrawerItemHolder_ViewBinding(CustomDrawerAdapter.DrawerItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or has the wrong view type. If itemName
    // fails, icon is never set.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.menu_name, "field 'itemName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomDrawerAdapter.DrawerItemHolder target = this.target;
    // Because target is nulled here, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.icon = null;
  }
}
