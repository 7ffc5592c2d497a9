/*
 * Looks up the icon and text child views of a BottomMenuItemView, assigns them to its fields, and
 * sets them back to null on unbind.
 */
package de.evvono.ui.views.bottommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

/**
 * ButterKnife binding of BottomMenuItemView (what its annotation processor generates for the
 * @BindView fields).
 */
public final class BottomMenuItemView_ViewBinding implements Unbinder {
  private BottomMenuItemView target;

  public BottomMenuItemView_ViewBinding(BottomMenuItemView target) {
    this(target, target);
  }

  public BottomMenuItemView_ViewBinding(BottomMenuItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout without vIcon or vText fails here.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.vIcon, "field 'mIcon'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.vText, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomMenuItemView target = this.target;
    // Because target is nulled on the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mText = null;
  }
}
