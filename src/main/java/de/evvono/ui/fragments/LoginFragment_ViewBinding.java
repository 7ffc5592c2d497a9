/*
 * Binds a login form's email and password inputs and its progress bar, and routes four buttons to
 * fragment handlers: forgotten password, unregistered use, login and Facebook login. The parent
 * constructor binds the scroll container first. unbind clears the three fields, removes the four
 * listeners and then runs the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LoginFragment target;

  private View viewPasswordForgotten;

  private View viewUnregistered;

  private View viewLogin;

  private View viewFacebookLogin;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both text fields and the progress bar are required, and each lookup throws with the field
    // name if its view is missing or has the wrong class.
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'passwordEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'emailEditText'", EditText.class);
    target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loginProgressBar'", ProgressBar.class);
    View view;
    // The forgotten-password text is bound only for its click. The message names the handler,
    // because no fragment field receives the view.
    view = Utils.findRequiredView(source, R.id.textview_password_forgotten, "method 'onPasswordForgottenTapped'");
    viewPasswordForgotten = view;
    // The debouncing wrapper drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread. Without it, a double tap could call a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordForgottenTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_unregistered, "method 'onButtonUnRegisteredTapped'");
    viewUnregistered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonUnRegisteredTapped();
      }
    });
    // The login button is also debounced, so a quick double tap calls onLoginTapped once. Any
    // further guard against repeated submissions is up to the fragment.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginTapped'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginTapped();
      }
    });
    // The click target is the Facebook login container, not a button inside it, so a tap anywhere
    // in that container starts the Facebook login.
    view = Utils.findRequiredView(source, R.id.facebook_login_container, "method 'onLoginWithFacebookTapped'");
    viewFacebookLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginWithFacebookTapped();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEditText = null;
    target.emailEditText = null;
    target.loginProgressBar = null;

    // Listeners are removed before their views are released, so no tap can reach the fragment
    // after unbinding.
    viewPasswordForgotten.setOnClickListener(null);
    viewPasswordForgotten = null;
    viewUnregistered.setOnClickListener(null);
    viewUnregistered = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewFacebookLogin.setOnClickListener(null);
    viewFacebookLogin = null;

    super.unbind();
  }
}
