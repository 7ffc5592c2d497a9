/*
 * Creates an ExtrasFragment_ViewBinding from the target fragment, finder and source and returns it
 * as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExtrasFragment_ViewBinder implements ViewBinder<ExtrasFragment> {
  @Override public Unbinder bind(Finder finder, ExtrasFragment target, Object source) {
    return new ExtrasFragment_ViewBinding<>(target, finder, source);
  }
}
