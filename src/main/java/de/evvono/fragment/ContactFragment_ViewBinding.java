/*
 * Assigns the views and strings that ContactFragment marks with BindView and BindString, and
 * undoes the view part on unbind. The constructor looks up each view by id in the source, throwing
 * if one is missing or of the wrong type, then reads three strings from resources. unbind nulls
 * the view fields and forgets the target, so a second unbind throws.
 */
package de.evvono.fragment;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class ContactFragment_ViewBinding<T extends ContactFragment> implements Unbinder {
  protected T target;

  public ContactFragment_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // The string argument names the field in the error thrown when the view is absent.
    target.mEdtContFirstName = finder.findRequiredViewAsType(source, R.id.edt_cont_first_name, "field 'mEdtContFirstName'", EditText.class);
    target.mEdtContLastName = finder.findRequiredViewAsType(source, R.id.edt_cont_last_name, "field 'mEdtContLastName'", EditText.class);
    target.mEdtContMail = finder.findRequiredViewAsType(source, R.id.edt_cont_mail, "field 'mEdtContMail'", EditText.class);
    target.mEdtContPhone = finder.findRequiredViewAsType(source, R.id.edt_cont_phone, "field 'mEdtContPhone'", EditText.class);
    target.mSpinner = finder.findRequiredViewAsType(source, R.id.sp_reasons, "field 'mSpinner'", Spinner.class);
    target.mEdtContMsg = finder.findRequiredViewAsType(source, R.id.edt_cont_msg, "field 'mEdtContMsg'", EditText.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The strings are not cleared in unbind, so they stay set after the view is destroyed, and
    // success can still use them then.
    target.adjust_dealer_contacted = res.getString(R.string.adjust_send_mail);
    target.google_dealer_contacted = res.getString(R.string.analytics_event_dealer_on_mail_send);
    target.mixpanel_dealer_contacted = res.getString(R.string.mixpanel_dealer_contacted);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call throws, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtContFirstName = null;
    target.mEdtContLastName = null;
    target.mEdtContMail = null;
    target.mEdtContPhone = null;
    target.mSpinner = null;
    target.mEdtContMsg = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
