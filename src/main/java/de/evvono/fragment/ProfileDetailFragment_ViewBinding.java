/*
 * Binds ProfileDetailFragment's email text and progress bar fields and sends clicks on the
 * reset-password and delete-account rows to the fragment's handlers. The two clickable rows are
 * kept in private fields only so unbind can detach their listeners. unbind nulls the fragment's
 * fields, removes both listeners and clears target, and it throws if it runs again.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ProfileDetailFragment_ViewBinding<T extends ProfileDetailFragment> implements Unbinder {
  protected T target;

  private View resetPassView;

  private View deleteProfileView;

  public ProfileDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvEmail = finder.findRequiredViewAsType(source, R.id.tv_email_info, "field 'mTvEmail'", TextView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The reset-password row has no field on the fragment, so it is found only to attach a
    // listener and is kept locally for unbind.
    view = finder.findRequiredView(source, R.id.tr_reset_pass, "method 'onResetPasswordClick'");
    resetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_delete_acc, "method 'onDeleteProfileClick'");
    deleteProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; failing here avoids dereferencing the nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEmail = null;
    target.mProgressBar = null;

    // Detaches each listener before dropping the view, so the views stop referencing the fragment.
    resetPassView.setOnClickListener(null);
    resetPassView = null;
    deleteProfileView.setOnClickListener(null);
    deleteProfileView = null;

    this.target = null;
  }
}
