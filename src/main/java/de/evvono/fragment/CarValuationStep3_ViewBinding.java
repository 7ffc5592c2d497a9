/*
 * Binds the views of the valuation result page to the fields of the fragment and wires its search
 * button. The constructor looks up each view by resource id and stores it straight into the
 * fragment's package-visible fields. It keeps the button so its listener can be removed later.
 * unbind clears those fields, removes the listener and drops the target. It throws if called a
 * second time.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class CarValuationStep3_ViewBinding<T extends CarValuationStep3> implements Unbinder {
  protected T target;

  private View btnSearch;

  public CarValuationStep3_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the layout lacks the id
    // or the view has another type.
    target.rlParent = finder.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvPromo = finder.findRequiredViewAsType(source, R.id.text_promo, "field 'mTvPromo'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceBest = finder.findRequiredViewAsType(source, R.id.price_best_value, "field 'mTvPriceBest'", TextView.class);
    target.mTvPriceSuper = finder.findRequiredViewAsType(source, R.id.price_super_value, "field 'mTvPriceSuper'", TextView.class);
    target.mTvPriceFair = finder.findRequiredViewAsType(source, R.id.price_fair_value, "field 'mTvPriceFair'", TextView.class);
    target.mTvPriceVerh = finder.findRequiredViewAsType(source, R.id.price_verh_value, "field 'mTvPriceVerh'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_search, "method 'goToStep3Click'");
    btnSearch = view;
    // The debouncing listener lets only one click through in quick succession, so openProcureStep3
    // is not triggered twice by a double tap.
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
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlParent = null;
    target.mProgressBar = null;
    target.mTvPromo = null;
    target.mTvPrice = null;
    target.mTvPriceBest = null;
    target.mTvPriceSuper = null;
    target.mTvPriceFair = null;
    target.mTvPriceVerh = null;

    // Removes the listener so the button no longer holds this binding or the fragment once its
    // views are gone.
    btnSearch.setOnClickListener(null);
    btnSearch = null;

    // Clearing the target last marks the binding as used; any later unbind hits the check above.
    this.target = null;
  }
}
