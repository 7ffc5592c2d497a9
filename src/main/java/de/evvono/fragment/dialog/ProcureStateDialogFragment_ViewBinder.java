/*
 * Lets ButterKnife bind ProcureStateDialogFragment by creating a
 * ProcureStateDialogFragment_ViewBinding, which looks up its views and wires its listeners.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcureStateDialogFragment_ViewBinder
    implements ViewBinder<ProcureStateDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, ProcureStateDialogFragment target, Object source) {
    return new ProcureStateDialogFragment_ViewBinding<>(target, finder, source);
  }
}
