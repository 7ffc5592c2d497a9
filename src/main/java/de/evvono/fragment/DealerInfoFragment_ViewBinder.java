/*
 * Creates a DealerInfoFragment_ViewBinding for the target; no resources are passed because only
 * views are bound.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DealerInfoFragment_ViewBinder implements ViewBinder<DealerInfoFragment> {
  @Override public Unbinder bind(Finder finder, DealerInfoFragment target, Object source) {
    return new DealerInfoFragment_ViewBinding<>(target, finder, source);
  }
}
