/*
 * Binds the views of a ProcurFragmentStep2 layout into the target's fields, and attaches debounced
 * click listeners to five of them that call the target's click methods. The constructor does all
 * lookups and listener setup at once. unbind undoes it: it nulls every field the constructor set,
 * detaches each listener from the stored views, and drops the target. The stored view fields are
 * the only state the two share, so unbind only works after the constructor has run, and it may run
 * just once.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ProcurFragmentStep2_ViewBinding<T extends ProcurFragmentStep2> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value means the bindings have
   * already been released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view; the four view fields below
   * serve the same purpose.
   */
  private View view2131558786;

  private View view2131558584;

  private View view2131558796;

  private View view2131558792;

  private View view2131558598;

  /**
   * Every lookup is a required one, so a source layout lacking any of these ids fails at bind time
   * instead of leaving a field null. target is final so the anonymous listeners can call back into
   * it.
   */
  public ProcurFragmentStep2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each typed lookup casts the found view to the given class before assigning it to the
    // matching target field.
    target.rlParent = finder.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBody = finder.findRequiredViewAsType(source, R.id.progress_body, "field 'mProgressBody'", ProgressBar.class);
    target.mProgressType = finder.findRequiredViewAsType(source, R.id.progress_type, "field 'mProgressType'", ProgressBar.class);
    target.mProgressModel = finder.findRequiredViewAsType(source, R.id.progress_model, "field 'mProgressModel'", ProgressBar.class);
    target.mProgressExtra = finder.findRequiredViewAsType(source, R.id.progress_extra, "field 'mProgressExtra'", ProgressBar.class);
    target.mllModel = finder.findRequiredViewAsType(source, R.id.tr_model, "field 'mllModel'", LinearLayout.class);
    target.mllType = finder.findRequiredViewAsType(source, R.id.tr_type, "field 'mllType'", LinearLayout.class);
    target.mllExtra = finder.findRequiredViewAsType(source, R.id.tr_extra, "field 'mllExtra'", LinearLayout.class);
    // A view that also gets a listener is looked up once as a plain View and then cast for the
    // field. The same instance is therefore both stored for unbind and given the listener.
    view = finder.findRequiredView(source, R.id.body_btn, "field 'mrlBodyBtn' and method 'BodyClick'");
    target.mrlBodyBtn = finder.castView(view, R.id.body_btn, "field 'mrlBodyBtn'", RelativeLayout.class);
    view2131558786 = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap calls
    // BodyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BodyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.model_btn, "field 'mrlModelBtn' and method 'ModelClick'");
    target.mrlModelBtn = finder.castView(view, R.id.model_btn, "field 'mrlModelBtn'", RelativeLayout.class);
    view2131558584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ModelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.extra_btn, "field 'mrlExtraBtn' and method 'ExtraClick'");
    target.mrlExtraBtn = finder.castView(view, R.id.extra_btn, "field 'mrlExtraBtn'", RelativeLayout.class);
    view2131558796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExtraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.type_btn, "field 'mrlTypeBtn' and method 'TypeClick'");
    target.mrlTypeBtn = finder.castView(view, R.id.type_btn, "field 'mrlTypeBtn'", RelativeLayout.class);
    view2131558792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TypeClick();
      }
    });
    target.mEdtContMail = finder.findRequiredViewAsType(source, R.id.edt_mail, "field 'mEdtContMail'", EditText.class);
    target.mEdtKm = finder.findRequiredViewAsType(source, R.id.edt_km, "field 'mEdtKm'", EditText.class);
    target.mllKm = finder.findRequiredViewAsType(source, R.id.tr_km, "field 'mllKm'", LinearLayout.class);
    target.mllMail = finder.findRequiredViewAsType(source, R.id.tr_mail, "field 'mllMail'", LinearLayout.class);
    target.mTvPromo2 = finder.findRequiredViewAsType(source, R.id.text_promo2, "field 'mTvPromo2'", TextView.class);
    target.mtvSub_Body = finder.findRequiredViewAsType(source, R.id.txt_sub_label_body, "field 'mtvSub_Body'", TextView.class);
    target.mtvSub_Model = finder.findRequiredViewAsType(source, R.id.txt_sub_label_model, "field 'mtvSub_Model'", TextView.class);
    target.mtvSub_Type = finder.findRequiredViewAsType(source, R.id.txt_sub_label_type, "field 'mtvSub_Type'", TextView.class);
    target.mtvSub_Extra = finder.findRequiredViewAsType(source, R.id.txt_sub_label_extra, "field 'mtvSub_Extra'", TextView.class);
    // The listener on this button calls goToStep3Click on the target.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mbtnNext' and method 'goToStep3Click'");
    target.mbtnNext = finder.castView(view, R.id.btn_search, "field 'mbtnNext'", Button.class);
    view2131558598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStep3Click();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so the null check and all the clearing act on the same reference.
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlParent = null;
    target.mProgressBar = null;
    target.mProgressBody = null;
    target.mProgressType = null;
    target.mProgressModel = null;
    target.mProgressExtra = null;
    target.mllModel = null;
    target.mllType = null;
    target.mllExtra = null;
    target.mrlBodyBtn = null;
    target.mrlModelBtn = null;
    target.mrlExtraBtn = null;
    target.mrlTypeBtn = null;
    target.mEdtContMail = null;
    target.mEdtKm = null;
    target.mllKm = null;
    target.mllMail = null;
    target.mTvPromo2 = null;
    target.mtvSub_Body = null;
    target.mtvSub_Model = null;
    target.mtvSub_Type = null;
    target.mtvSub_Extra = null;
    target.mbtnNext = null;

    // Listeners are removed before the references are dropped. Otherwise the views would keep
    // anonymous listeners that still hold the target.
    view2131558786.setOnClickListener(null);
    view2131558786 = null;
    view2131558584.setOnClickListener(null);
    view2131558584 = null;
    view2131558796.setOnClickListener(null);
    view2131558796 = null;
    view2131558792.setOnClickListener(null);
    view2131558792 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
