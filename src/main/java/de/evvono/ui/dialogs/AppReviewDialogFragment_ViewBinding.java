/*
 * Wires AppReviewDialogFragment's cancel and OK buttons to onCancelClick and onOkClick through
 * debouncing listeners, and keeps the button views only so unbind can remove those listeners.
 */
package de.evvono.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class AppReviewDialogFragment_ViewBinding implements Unbinder {
  private AppReviewDialogFragment target;

  private View cancelButtonView;

  private View okButtonView;

  public AppReviewDialogFragment_ViewBinding(final AppReviewDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // Both lookups run in the constructor, so a missing btn_ok fails binding after the cancel
    // listener has already been set.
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
    // No fragment fields are bound here, so unbind tests and clears the target field directly
    // instead of copying it into a local first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
