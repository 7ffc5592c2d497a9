/*
 * Lets ButterKnife bind SaveDataDialogFragment by creating a SaveDataDialogFragment_ViewBinding
 * for the given target and source.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaveDataDialogFragment_ViewBinder implements ViewBinder<SaveDataDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, SaveDataDialogFragment target, Object source) {
    return new SaveDataDialogFragment_ViewBinding<>(target, finder, source);
  }
}
