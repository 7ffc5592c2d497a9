/*
 * Looks up SaveDataDialogFragment's message text and icon image and stores them in its fields,
 * throwing if either id is missing. unbind nulls both fields and throws if it is called a second
 * time.
 */
package de.evvono.fragment.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class SaveDataDialogFragment_ViewBinding<T extends SaveDataDialogFragment> implements Unbinder {
  protected T target;

  public SaveDataDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMsg = finder.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mMsg'", TextView.class);
    target.mIcon = finder.findRequiredViewAsType(source, R.id.dialog_img, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMsg = null;
    target.mIcon = null;

    this.target = null;
  }
}
