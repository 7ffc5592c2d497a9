/*
 * Connects ButterKnife to the step-two fragment: bind builds a ProcurFragmentStep2_ViewBinding for
 * the given target and source and returns it as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcurFragmentStep2_ViewBinder implements ViewBinder<de.evvono.fragment.ProcurFragmentStep2> {
  @Override
  public Unbinder bind(Finder finder, de.evvono.fragment.ProcurFragmentStep2 target, Object source) {
    return new ProcurFragmentStep2_ViewBinding<>(target, finder, source);
  }
}
