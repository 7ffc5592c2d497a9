/*
 * Gives ButterKnife's bind a factory that builds a FromToDialogFragment_ViewBinding for the
 * fragment and source view.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FromToDialogFragment_ViewBinder implements ViewBinder<FromToDialogFragment> {
  @Override public Unbinder bind(Finder finder, FromToDialogFragment target, Object source) {
    return new FromToDialogFragment_ViewBinding<>(target, finder, source);
  }
}
