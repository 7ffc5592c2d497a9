/*
 * Looks up the views of a ProcurFragmentStep3 through the Finder, stores them in the fragment's
 * fields and routes two views' clicks to fragment methods. unbind reverses this: it nulls those
 * fields and detaches both listeners. The constructor must run first. unbind works only once,
 * because it clears target and a second call finds it null and throws. The two clickable views are
 * also held in private fields, so their listeners can still be removed after the fragment's fields
 * are cleared.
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

public class ProcurFragmentStep3_ViewBinding<T extends ProcurFragmentStep3> implements Unbinder {
  /**
   * Set to null at the end of unbind, and that null is the already-cleared marker that unbind
   * checks.
   */
  protected T target;

  /**
   * Kept apart from target.mrlStateBtn so unbind can reach the view's listener without going
   * through the fragment.
   */
  private View stateBtnView;

  private View nextBtnView;

  public ProcurFragmentStep3_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rlParent = finder.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvPromo = finder.findRequiredViewAsType(source, R.id.text_promo, "field 'mTvPromo'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'mTvPrice'", TextView.class);
    target.mllName = finder.findRequiredViewAsType(source, R.id.tr_name, "field 'mllName'", LinearLayout.class);
    target.mllPhone = finder.findRequiredViewAsType(source, R.id.tr_phone, "field 'mllPhone'", LinearLayout.class);
    target.mllState = finder.findRequiredViewAsType(source, R.id.tr_state, "field 'mllState'", LinearLayout.class);
    // The view is looked up once as a plain View so the same instance is both cast into
    // mrlStateBtn and given the click listener; the description names both uses so a missing id is
    // reported for both.
    view = finder.findRequiredView(source, R.id.state_btn, "field 'mrlStateBtn' and method 'StateClick'");
    target.mrlStateBtn = finder.castView(view, R.id.state_btn, "field 'mrlStateBtn'", RelativeLayout.class);
    stateBtnView = view;
    // The debouncing listener collapses rapid repeated taps into one StateClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.StateClick();
      }
    });
    target.mEdtName = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtPhone = finder.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mtvSub_State = finder.findRequiredViewAsType(source, R.id.txt_sub_label_state, "field 'mtvSub_State'", TextView.class);
    // The btn_search view fills mbtnNext, and its clicks call goToStep3Click on the fragment.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mbtnNext' and method 'goToStep3Click'");
    target.mbtnNext = finder.castView(view, R.id.btn_search, "field 'mbtnNext'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStep3Click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlParent = null;
    target.mProgressBar = null;
    target.mTvPromo = null;
    target.mTvPrice = null;
    target.mllName = null;
    target.mllPhone = null;
    target.mllState = null;
    target.mrlStateBtn = null;
    target.mEdtName = null;
    target.mEdtPhone = null;
    target.mtvSub_State = null;
    target.mbtnNext = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    stateBtnView.setOnClickListener(null);
    stateBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    this.target = null;
  }
}
