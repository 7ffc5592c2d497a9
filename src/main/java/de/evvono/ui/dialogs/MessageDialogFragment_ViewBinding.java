/*
 * Binds MessageDialogFragment's message and title text views and its cancel and OK buttons, which
 * call cancelDialog and okayDialog through debouncing listeners. Each button view is stored twice,
 * as a Button on the fragment and as a View here, so unbind can still remove the listeners after
 * nulling the fragment's fields.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MessageDialogFragment_ViewBinding implements Unbinder {
  private MessageDialogFragment target;

  private View cancelButtonView;

  private View okButtonView;

  public MessageDialogFragment_ViewBinding(final MessageDialogFragment target, View source) {
    this.target = target;

    View view;
    // mTxtMsg is looked up under R.id.txt_error_msg; a layout without that id makes binding throw.
    target.mTxtMsg = Utils.findRequiredViewAsType(source, R.id.txt_error_msg, "field 'mTxtMsg'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancel' and method 'cancelDialog'");
    target.mCancel = Utils.castView(view, R.id.btn_cancel, "field 'mCancel'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOk' and method 'okayDialog'");
    target.mOk = Utils.castView(view, R.id.btn_ok, "field 'mOk'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okayDialog();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDialogFragment target = this.target;
    // Copying target into a local first lets the field be nulled before the fragment's views are
    // cleared; a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtMsg = null;
    target.mTxtTitle = null;
    target.mCancel = null;
    target.mOk = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
