package de.evvono.ui.fragments;

import android.view.View;
import android.widget.Button;

import de.evvono.R;

import f1.b_2;
import f1.d_2;

public final class PasswordForgottenFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PasswordForgottenFragment target;

  private View viewRestorePassword;

  public PasswordForgottenFragment_ViewBinding(
      final PasswordForgottenFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener; the message names both roles of this
    // view.
    view = d_2.d(source, R.id.button_restore_password, "field 'restorePasswordButton' and method 'onRestorePasswordTapped'");
    target.restorePasswordButton = d_2.b(view, R.id.button_restore_password, "field 'restorePasswordButton'", Button.class);
    viewRestorePassword = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onRestorePasswordTapped();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordForgottenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The button field and the listener view are the same view, but each reference is cleared
    // separately, here and below.
    target.restorePasswordButton = null;

    viewRestorePassword.setOnClickListener(null);
    viewRestorePassword = null;

    super.unbind();
  }
}
