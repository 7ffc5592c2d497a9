/*
 * Creates a ProcurFragmentStep3_ViewBinding for the given target, finder and source, and returns
 * it as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcurFragmentStep3_ViewBinder implements ViewBinder<ProcurFragmentStep3> {
  @Override
  public Unbinder bind(Finder finder, ProcurFragmentStep3 target, Object source) {
    return new ProcurFragmentStep3_ViewBinding<>(target, finder, source);
  }
}
