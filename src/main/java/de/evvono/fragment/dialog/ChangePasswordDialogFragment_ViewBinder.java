/*
 * Gives ButterKnife's bind a factory that builds a ChangePasswordDialogFragment_ViewBinding for
 * the fragment and source view.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordDialogFragment_ViewBinder implements ViewBinder<ChangePasswordDialogFragment> {
  @Override public Unbinder bind(Finder finder, ChangePasswordDialogFragment target, Object source) {
    return new ChangePasswordDialogFragment_ViewBinding<>(target, finder, source);
  }
}
