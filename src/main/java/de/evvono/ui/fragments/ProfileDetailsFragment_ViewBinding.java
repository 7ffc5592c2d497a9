/*
 * Connects two rows of a profile details screen, reset password and delete profile, to fragment
 * click handlers. Neither row is stored on the fragment. unbind removes both listeners and then
 * runs the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ProfileDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileDetailsFragment target;

  private View viewResetPassword;

  private View viewDeleteProfile;

  public ProfileDetailsFragment_ViewBinding(final ProfileDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both rows are required. A missing id throws an exception naming the handler, so the layout
    // must contain tr_reset_pass and tr_delete_acc.
    view = Utils.findRequiredView(source, R.id.tr_reset_pass, "method 'onResetPasswordClick'");
    viewResetPassword = view;
    // The debouncing wrapper ignores a tap that arrives before the previous tap's re-enable has
    // run on the main thread, so a double tap on delete calls onDeleteProfileClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tr_delete_acc, "method 'onDeleteProfileClick'");
    viewDeleteProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDetailsFragment target = this.target;
    // The guard makes a second unbind throw, even though there are no fragment fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // The listeners are detached so that the rows no longer hold the anonymous classes that
    // captured target.
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
    viewDeleteProfile.setOnClickListener(null);
    viewDeleteProfile = null;

    super.unbind();
  }
}
