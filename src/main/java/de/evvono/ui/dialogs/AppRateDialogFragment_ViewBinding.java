/*
 * Binds AppRateDialogFragment's maybeLateTV text view and wires its cancel and OK buttons to
 * onCancelClick and onOkClick through debouncing listeners. The buttons are not stored in the
 * fragment; their views are kept only here, so unbind can remove the listeners. unbind may be
 * called once; a second call throws.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class AppRateDialogFragment_ViewBinding implements Unbinder {
  private AppRateDialogFragment target;

  private View cancelButtonView;

  private View okButtonView;

  public AppRateDialogFragment_ViewBinding(final AppRateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.maybeLateTV = Utils.findRequiredViewAsType(source, R.id.maybe_later, "field 'maybeLateTV'", TextView.class);
    // Throws with a message naming onCancelClick if the dialog layout has no btn_cancel view, and
    // no later lookup runs.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppRateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maybeLateTV = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
