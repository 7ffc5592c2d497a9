/*
 * Binds a registration form: a license checkbox whose state changes go to
 * onLicenseAcceptedChecked, an acceptance label, and register and Facebook register buttons routed
 * to click handlers. The parent binds the scroll container first. unbind clears the fields,
 * removes the checked-change and click listeners and then calls the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class RegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RegisterFragment target;

  private View viewLicenseAccepted;

  private View viewRegister;

  private View viewFacebookRegister;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup supplies both the checkbox field and its listener. If the view is not a CheckBox,
    // the cast below throws.
    view = Utils.findRequiredView(source, R.id.checkbox_license_accepted, "field 'licenseAcceptedCheckBox' and method 'onLicenseAcceptedChecked'");
    target.licenseAcceptedCheckBox = Utils.castView(view, R.id.checkbox_license_accepted, "field 'licenseAcceptedCheckBox'", CheckBox.class);
    // The checkbox gets a checked-change listener, not a debounced click listener. Every change,
    // including one made by code through setChecked, is passed to the fragment with the new state.
    viewLicenseAccepted = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onLicenseAcceptedChecked(isChecked);
      }
    });
    // The acceptance text is a required lookup and is bound after the checkbox listener is already
    // attached.
    target.acceptionText = Utils.findRequiredViewAsType(source, R.id.register_accept_text, "field 'acceptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onRegisterTapped'");
    viewRegister = view;
    // The debouncing wrapper drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread, so a double tap calls onRegisterTapped once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterTapped();
      }
    });
    // The click target is the Facebook register container, so a tap anywhere in it calls the
    // handler.
    view = Utils.findRequiredView(source, R.id.facebook_register_container, "method 'onRegisterWithFacebookTapped'");
    viewFacebookRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterWithFacebookTapped();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseAcceptedCheckBox = null;
    target.acceptionText = null;

    ((CompoundButton) viewLicenseAccepted).setOnCheckedChangeListener(null);
    // The checkbox listener was removed through the same CompoundButton cast just above, before
    // this reference is dropped.
    viewLicenseAccepted = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewFacebookRegister.setOnClickListener(null);
    viewFacebookRegister = null;

    // The parent unbind runs after all listeners are detached and clears the scroll container
    // field.
    super.unbind();
  }
}
