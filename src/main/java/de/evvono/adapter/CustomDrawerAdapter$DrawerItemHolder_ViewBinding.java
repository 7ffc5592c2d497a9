/*
 * Looks up the four views of a drawer row by id when it is created and writes them into the
 * holder's fields. unbind clears those fields and drops the reference to the holder.
 */
package de.evvono.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class CustomDrawerAdapter$DrawerItemHolder_ViewBinding<T extends CustomDrawerAdapter.DrawerItemHolder> implements Unbinder {
  protected T target;

  public CustomDrawerAdapter$DrawerItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted text names the
    // field in the failure message.
    target.ItemName = finder.findRequiredViewAsType(source, R.id.menu_name, "field 'ItemName'", TextView.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.menu_icon, "field 'icon'", ImageView.class);
    target.sub_img = finder.findRequiredViewAsType(source, R.id.sub_img, "field 'sub_img'", ImageView.class);
    target.new_icon = finder.findRequiredViewAsType(source, R.id.new_icon, "field 'new_icon'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ItemName = null;
    target.icon = null;
    target.sub_img = null;
    target.new_icon = null;

    this.target = null;
  }
}
