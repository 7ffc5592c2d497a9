/*
 * Gives ButterKnife a binder for the fragment: bind wraps target, finder and source in a
 * SavingSearchConfirmationFragment_ViewBinding and returns it as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SavingSearchConfirmationFragment_ViewBinder implements ViewBinder<SavingSearchConfirmationFragment> {
  @Override public Unbinder bind(Finder finder, SavingSearchConfirmationFragment target, Object source) {
    return new SavingSearchConfirmationFragment_ViewBinding<>(target, finder, source);
  }
}
