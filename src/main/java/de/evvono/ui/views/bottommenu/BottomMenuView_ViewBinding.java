/*
 * Gathers the five bottom menu item views of a BottomMenuView into one list field, in the order
 * home, search, parking, saved searches, selling, and releases the list on unbind.
 */
package de.evvono.ui.views.bottommenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

/**
 * ButterKnife binding of BottomMenuView (what its annotation processor generates for @BindViews):
 * the five menu items in Screen.index order.
 */
public final class BottomMenuView_ViewBinding implements Unbinder {
  private BottomMenuView target;

  public BottomMenuView_ViewBinding(BottomMenuView target) {
    // With no separate source, the menu view itself is searched for the item ids.
    this(target, target);
  }

  public BottomMenuView_ViewBinding(BottomMenuView target, View source) {
    this.target = target;

    // The argument order fixes each item's index in the list, so reordering these lookups changes
    // which index maps to which item. A missing id makes its lookup throw.
    target.mMenuItemsList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btm_menu_home, "field 'mMenuItemsList'", BottomMenuItemView.class),
        Utils.findRequiredViewAsType(source, R.id.btm_menu_search, "field 'mMenuItemsList'", BottomMenuItemView.class),
        Utils.findRequiredViewAsType(source, R.id.btm_menu_parking, "field 'mMenuItemsList'", BottomMenuItemView.class),
        Utils.findRequiredViewAsType(source, R.id.btm_menu_saved_searches, "field 'mMenuItemsList'", BottomMenuItemView.class),
        Utils.findRequiredViewAsType(source, R.id.btm_menu_selling, "field 'mMenuItemsList'", BottomMenuItemView.class));
  }

  @Override
  public void unbind() {
    BottomMenuView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuItemsList = null;
  }
}
