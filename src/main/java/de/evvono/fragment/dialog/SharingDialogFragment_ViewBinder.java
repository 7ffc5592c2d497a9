/*
 * Lets ButterKnife bind SharingDialogFragment by creating a SharingDialogFragment_ViewBinding for
 * the given target, finder and source view.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SharingDialogFragment_ViewBinder
    implements ViewBinder<SharingDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, SharingDialogFragment target, Object source) {
    return new SharingDialogFragment_ViewBinding<>(target, finder, source);
  }
}
