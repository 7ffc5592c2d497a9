/*
 * Connects the change password fragment's fields to the views in its inflated layout and routes
 * the OK and cancel buttons to onOkClick and onCancelClick. The constructor does all lookups and
 * listener setup at once. unbind reverses it by nulling the fragment's fields and removing both
 * click listeners, and it may run only once.
 */
package de.evvono.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ChangePasswordDialogFragment_ViewBinding<T extends ChangePasswordDialogFragment> implements Unbinder {
  protected T target;

  /**
   * The button views are kept here so that unbind can detach their listeners.
   */
  private View view2131558618;

  private View view2131558567;

  public ChangePasswordDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description when the layout lacks the id or
    // the view has another type.
    target.mEdtPassword = finder.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mEdtPasswordConf = finder.findRequiredViewAsType(source, R.id.edt_password_conf, "field 'mEdtPasswordConf'", EditText.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    view2131558618 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one was
    // handled, so a fast double tap calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onCancelClick'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    view2131558567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtPassword = null;
    target.mEdtPasswordConf = null;
    target.mProgressBar = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;

    // Removing the listeners keeps the buttons from holding this binding, and through it the
    // fragment, after the view is destroyed.
    view2131558618.setOnClickListener(null);
    view2131558618 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;

    this.target = null;
  }
}
