/*
 * Connects ResultListFragment to ButterKnife: bind creates a ResultListFragment_ViewBinding that
 * fills the fragment's view fields from source and returns it as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class ResultListFragment_ViewBinder implements ViewBinder<ResultListFragment> {
  @Override public Unbinder bind(Finder finder, ResultListFragment target, Object source) {
    return new ResultListFragment_ViewBinding<>(target, finder, source);
  }
}
