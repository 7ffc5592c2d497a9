/*
 * Lets ButterKnife bind SinglePickerFragment by creating a SinglePickerFragment_ViewBinding for
 * the given target and source.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SinglePickerFragment_ViewBinder implements ViewBinder<SinglePickerFragment> {
  @Override
  public Unbinder bind(Finder finder, SinglePickerFragment target, Object source) {
    return new SinglePickerFragment_ViewBinding<>(target, finder, source);
  }
}
