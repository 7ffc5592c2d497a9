/*
 * Binds a restore-password button both as a fragment field and as the trigger for
 * onRestorePasswordTapped, after the parent binds the scroll container. unbind clears the field,
 * removes the listener and then calls the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.Button;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PasswordForgottenFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PasswordForgottenFragment target;

  private View viewRestorePassword;

  public PasswordForgottenFragment_ViewBinding(
      final PasswordForgottenFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both bindings, so its message names both the field and the method. A
    // missing id throws before either is set.
    view = Utils.findRequiredView(source, R.id.button_restore_password, "field 'restorePasswordButton' and method 'onRestorePasswordTapped'");
    // The cast throws an exception naming the field if the view is not a Button. The click
    // listener is then never attached.
    target.restorePasswordButton = Utils.castView(view, R.id.button_restore_password, "field 'restorePasswordButton'", Button.class);
    viewRestorePassword = view;
    // Debouncing ignores a tap that arrives before the previous one's re-enable has run on the
    // main thread, so a quick double tap sends one restore request from this handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestorePasswordTapped();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordForgottenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restorePasswordButton = null;

    // The listener is removed from the same view that the fragment field pointed to, and only then
    // is the reference dropped.
    viewRestorePassword.setOnClickListener(null);
    viewRestorePassword = null;

    super.unbind();
  }
}
