/*
 * Creates a ResultDetailFragment_ViewBinding for the target and source and returns it as the
 * Unbinder that later releases those bindings.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultDetailFragment_ViewBinder implements ViewBinder<ResultDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ResultDetailFragment target, Object source) {
    return new ResultDetailFragment_ViewBinding<>(target, finder, source);
  }
}
