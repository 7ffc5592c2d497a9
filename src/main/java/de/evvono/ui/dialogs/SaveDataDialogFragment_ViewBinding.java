/*
 * Binds the message text and icon views of a save-data dialog into the fragment's fields when
 * constructed, and sets both fields back to null on unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.Utils;

public final class SaveDataDialogFragment_ViewBinding implements Unbinder {
  private SaveDataDialogFragment target;

  /**
   * Both lookups are required, so a layout lacking either id fails here with an exception that
   * names the field.
   */
  public SaveDataDialogFragment_ViewBinding(SaveDataDialogFragment target, View source) {
    this.target = target;

    target.mMsg = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mMsg'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.dialog_img, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SaveDataDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsg = null;
    target.mIcon = null;
  }
}
