/*
 * Finds the loading overlay and the property list by id in the source and assigns them to the
 * fragment, throwing if either is missing or of the wrong type. unbind nulls both fields and the
 * target, so DealerInfoFragment can tell from a null flLoading that its view is gone; a second
 * unbind throws.
 */
package de.evvono.fragment;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class DealerInfoFragment_ViewBinding<T extends DealerInfoFragment> implements Unbinder {
  protected T target;

  public DealerInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.flLoading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.llProps = finder.findRequiredViewAsType(source, R.id.ll_di_props, "field 'llProps'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flLoading = null;
    target.llProps = null;

    this.target = null;
  }
}
