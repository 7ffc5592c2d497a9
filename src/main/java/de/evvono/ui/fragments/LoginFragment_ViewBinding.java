package de.evvono.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.evvono.R;

import f1.b_2;
import f1.d_2;

/**
 * Binds the credential inputs, a progress bar and four login actions.
 */
public final class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LoginFragment target;

  private View viewPasswordForgotten;

  private View viewUnregistered;

  private View viewLogin;

  private View viewFacebookLogin;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    target.passwordEditText = d_2.e(source, R.id.edittext_password, "field 'passwordEditText'", EditText.class);
    target.emailEditText = d_2.e(source, R.id.edittext_email, "field 'emailEditText'", EditText.class);
    // Uses the shared progressBar id, looked up within this fragment's source view.
    target.loginProgressBar = d_2.e(source, R.id.progressBar, "field 'loginProgressBar'", ProgressBar.class);
    View view;
    view = d_2.d(source, R.id.textview_password_forgotten, "method 'onPasswordForgottenTapped'");
    viewPasswordForgotten = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onPasswordForgottenTapped();
      }
    });
    view = d_2.d(source, R.id.button_unregistered, "method 'onButtonUnRegisteredTapped'");
    viewUnregistered = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onButtonUnRegisteredTapped();
      }
    });
    view = d_2.d(source, R.id.button_login, "method 'onLoginTapped'");
    viewLogin = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onLoginTapped();
      }
    });
    // The listener goes on the facebook_login_container view itself.
    view = d_2.d(source, R.id.facebook_login_container, "method 'onLoginWithFacebookTapped'");
    viewFacebookLogin = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onLoginWithFacebookTapped();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the listeners. After unbind these fields are null and
    // must not be read.
    target.passwordEditText = null;
    target.emailEditText = null;
    target.loginProgressBar = null;

    // Removing each listener releases its captured target, so the views no longer reference the
    // fragment.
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
