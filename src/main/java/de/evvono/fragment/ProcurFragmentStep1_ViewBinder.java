/*
 * Connects ButterKnife to the step-one fragment: bind builds a ProcurFragmentStep1_ViewBinding,
 * which the fragment later releases as its Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcurFragmentStep1_ViewBinder implements ViewBinder<de.evvono.fragment.ProcurFragmentStep1> {
  @Override
  public Unbinder bind(Finder finder, de.evvono.fragment.ProcurFragmentStep1 target, Object source) {
    return new ProcurFragmentStep1_ViewBinding<>(target, finder, source);
  }
}
