/*
 * Binds AppFeedbackDialogFragment's maybeLateTV text view, the messageET input and the OK button
 * from the dialog's view. OK clicks go through a debouncing listener to onOkClick. unbind clears
 * the two stored fields, detaches the OK listener and refuses to run a second time.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class AppFeedbackDialogFragment_ViewBinding implements Unbinder {
  private AppFeedbackDialogFragment target;

  private View okButtonView;

  public AppFeedbackDialogFragment_ViewBinding(final AppFeedbackDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Only the OK button gets a click handler here; maybeLateTV is stored but this binding
    // attaches no listener to it.
    target.maybeLateTV = Utils.findRequiredViewAsType(source, R.id.maybe_later, "field 'maybeLateTV'", TextView.class);
    target.messageET = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageET'", AppCompatEditText.class);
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
    AppFeedbackDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maybeLateTV = null;
    target.messageET = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
