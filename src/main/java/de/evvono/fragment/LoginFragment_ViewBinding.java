/*
 * Connects LoginFragment's annotated fields and click handlers to views found in the given source.
 * The constructor looks up each required view, assigns it to the target's field with the expected
 * type, and attaches a debouncing click listener that calls the matching fragment method. It keeps
 * a reference to each clickable view so that unbind can remove those listeners. unbind must run
 * exactly once per binding; a second call throws.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import de.evvono.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * These six fields hold, in order, the registration button, terms label, social login button,
   * social registration button, login button and restore-password label, so that unbind can detach
   * their listeners.
   */
  private View view2131558728;

  private View view2131558727;

  private View view2131558719;

  private View view2131558729;

  private View view2131558718;

  private View view2131558717;

  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the binding in the error that is raised when the view is
    // missing or has the wrong type.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mEdtLoginEmail = finder.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtLoginEmail'", EditText.class);
    target.mEdtLoginPassword = finder.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtLoginPassword'", EditText.class);
    target.mEdtRegEmail = finder.findRequiredViewAsType(source, R.id.edt_reg_email, "field 'mEdtRegEmail'", EditText.class);
    target.mEdtRegPassword = finder.findRequiredViewAsType(source, R.id.edt_reg_password, "field 'mEdtRegPassword'", EditText.class);
    target.mEdtRegPasswordConf = finder.findRequiredViewAsType(source, R.id.edt_reg_conf_password, "field 'mEdtRegPasswordConf'", EditText.class);
    // The registration button is looked up once and serves both as the mBtnReg field and as the
    // click target for onRegClick.
    view = finder.findRequiredView(source, R.id.btn_registraion, "field 'mBtnReg' and method 'onRegClick'");
    target.mBtnReg = finder.castView(view, R.id.btn_registraion, "field 'mBtnReg'", Button.class);
    view2131558728 = view;
    // A debouncing listener suppresses rapid repeated clicks, so one tap triggers onRegClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegClick();
      }
    });
    target.mChkTos = finder.findRequiredViewAsType(source, R.id.chk_tos, "field 'mChkTos'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.tv_tos, "field 'mTcTos' and method 'openTosLink'");
    target.mTcTos = finder.castView(view, R.id.tv_tos, "field 'mTcTos'", TextView.class);
    view2131558727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTosLink();
      }
    });

    // Both social buttons route to onFacebookClick; they are stored only so their listeners can be
    // removed later, not as fragment fields.
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "method 'onFacebookClick'");
    view2131558719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_facebook_registration, "method 'onFacebookClick'");
    view2131558729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    view2131558718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_restore_pass, "method 'openRestorePass'");
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRestorePass();
      }
    });
    // The list is built from fresh lookups of the same ids, in the order given in @BindViews, so
    // it holds the same view objects that the single fields reference.
    target.allViews = Utils.listOf(
        finder.findRequiredView(source, R.id.edt_email, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.edt_password, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.edt_reg_email, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.edt_reg_password, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.edt_reg_conf_password, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.btn_facebook_login, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.btn_facebook_registration, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.btn_login, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.chk_tos, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.tv_tos, "field 'allViews'"), 
        finder.findRequiredView(source, R.id.tv_restore_pass, "field 'allViews'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copies the target to a local first; a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field so the fragment keeps no view references after its view is destroyed.
    target.mProgressBar = null;
    target.mEdtLoginEmail = null;
    target.mEdtLoginPassword = null;
    target.mEdtRegEmail = null;
    target.mEdtRegPassword = null;
    target.mEdtRegPasswordConf = null;
    target.mBtnReg = null;
    target.mChkTos = null;
    target.mTcTos = null;
    target.allViews = null;

    // Each listener is removed before its reference is dropped, so the detached views can no
    // longer call back into the fragment.
    view2131558728.setOnClickListener(null);
    view2131558728 = null;
    view2131558727.setOnClickListener(null);
    view2131558727 = null;
    view2131558719.setOnClickListener(null);
    view2131558719 = null;
    view2131558729.setOnClickListener(null);
    view2131558729 = null;
    view2131558718.setOnClickListener(null);
    view2131558718 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    // Clearing the target last marks this binding as used up.
    this.target = null;
  }
}
