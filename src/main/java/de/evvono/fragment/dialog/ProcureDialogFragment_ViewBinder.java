/*
 * Connects ProcureDialogFragment to ButterKnife's binder lookup by creating a
 * ProcureDialogFragment_ViewBinding for the given target and source.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class ProcureDialogFragment_ViewBinder implements ViewBinder<ProcureDialogFragment> {
  @Override public Unbinder bind(Finder finder, ProcureDialogFragment target, Object source) {
    return new ProcureDialogFragment_ViewBinding<>(target, finder, source);
  }
}
