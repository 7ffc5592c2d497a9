/*
 * Binds NavigationActivity's BottomMenuView into mBottomMenu and clears it on unbind. The class is
 * not final, so MainActivity_ViewBinding can extend it and add its own views.
 */
package de.evvono.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.ui.views.bottommenu.BottomMenuView;

import butterknife.internal.Utils;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
    this.target = target;

    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'mBottomMenu'", BottomMenuView.class);
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // Throws if an earlier unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomMenu = null;
  }
}
