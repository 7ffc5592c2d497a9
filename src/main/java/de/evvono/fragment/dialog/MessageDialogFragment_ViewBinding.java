/*
 * Wires MessageDialogFragment's view fields and button handlers. The constructor finds the message
 * and title text views and both buttons in the source, stores them in the target's fields, and
 * routes the two buttons' clicks to cancelDialog and okayDialog. The button views are also kept in
 * two fields of their own so unbind can remove their listeners. unbind clears every target field
 * and can run only once.
 */
package de.evvono.fragment.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

@SuppressWarnings("ALL")
public class MessageDialogFragment_ViewBinding<T extends MessageDialogFragment> implements Unbinder {
  protected T target;

  private View view2131558567;

  private View view2131558618;

  public MessageDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTxtMsg = finder.findRequiredViewAsType(source, R.id.txt_error_msg, "field 'mTxtMsg'", TextView.class);
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancel' and method 'cancelDialog'");
    target.mCancel = finder.castView(view, R.id.btn_cancel, "field 'mCancel'", Button.class);
    view2131558567 = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run
    // cancelDialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mOk' and method 'okayDialog'");
    target.mOk = finder.castView(view, R.id.btn_ok, "field 'mOk'", Button.class);
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okayDialog();
      }
    });
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtMsg = null;
    target.mTxtTitle = null;
    target.mCancel = null;
    target.mOk = null;

    // Removing the listeners stops the buttons from calling back into a fragment whose views are
    // gone.
    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;

    this.target = null;
  }
}
