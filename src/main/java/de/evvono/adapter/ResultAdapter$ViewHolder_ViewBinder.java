/*
 * Lets a Finder bind a ResultAdapter.ViewHolder by building the matching binding, which does every
 * lookup and later serves as the Unbinder.
 */
package de.evvono.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultAdapter$ViewHolder_ViewBinder
    implements ViewBinder<ResultAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, ResultAdapter.ViewHolder target, Object source) {
    return new ResultAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
