/*
 * Binds a contact form's five text inputs and its progress bar to a fragment's fields, after the
 * parent binds the scroll container. There are no click handlers, so unbind only clears these
 * fields before calling the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.evvono.R;

import butterknife.internal.Utils;

public final class ContactFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ContactFragment target;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    super(target, source);

    this.target = target;

    // All six lookups are required. A missing id, or a view that is not an EditText or
    // ProgressBar, throws an exception naming the field, which stops the binding at that point.
    target.mEdtContFirstName = Utils.findRequiredViewAsType(source, R.id.edt_cont_first_name, "field 'mEdtContFirstName'", EditText.class);
    target.mEdtContLastName = Utils.findRequiredViewAsType(source, R.id.edt_cont_last_name, "field 'mEdtContLastName'", EditText.class);
    target.mEdtContMail = Utils.findRequiredViewAsType(source, R.id.edt_cont_mail, "field 'mEdtContMail'", EditText.class);
    target.mEdtContPhone = Utils.findRequiredViewAsType(source, R.id.edt_cont_phone, "field 'mEdtContPhone'", EditText.class);
    target.mEdtContMsg = Utils.findRequiredViewAsType(source, R.id.edt_cont_msg, "field 'mEdtContMsg'", EditText.class);
    // The progress bar uses the shared id progressBar, so it is found only if that id is the one
    // in this layout.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // Unbinding twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtContFirstName = null;
    target.mEdtContLastName = null;
    target.mEdtContMail = null;
    target.mEdtContPhone = null;
    target.mEdtContMsg = null;
    target.mProgressBar = null;

    // The parent unbind comes last and clears the scroll container that the parent constructor
    // bound first.
    super.unbind();
  }
}
