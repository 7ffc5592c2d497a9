/*
 * Wires LoginActivity's login, register and back-arrow views. The constructor looks up each view
 * in the given source, stores it in the activity's fields and attaches click listeners that
 * forward to the activity's handlers. Views that get listeners are also kept in private fields, so
 * unbind can detach those listeners after clearing the activity's fields. The constructor runs
 * before unbind, and unbind may run only once.
 */
package de.evvono.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;

  private View registerButtonView;

  private View arrowBackView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if the layout lacks the id; castView then
    // checks that the same view is a Button.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onLoginButtonTapped'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has run its queued
    // re-enable step, so a burst of rapid taps calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onRegisterButtonTapped'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonTapped();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.login_scroll_view, "field 'scrollContainer'", ScrollView.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    target.loginReminder = Utils.findRequiredViewAsType(source, R.id.login_reminder__container, "field 'loginReminder'", LinearLayout.class);
    // The back arrow only gets a click handler and is never stored in the activity, so
    // arrowBackView alone keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.arrow_back, "method 'onActionBarBackPressed'");
    arrowBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBarBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.registerButton = null;
    target.scrollContainer = null;
    target.buttonsContainer = null;
    target.loginReminder = null;

    // Removing the listeners stops these views from referencing the activity through the anonymous
    // listener classes.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    arrowBackView.setOnClickListener(null);
    arrowBackView = null;
  }
}
