/*
 * Binds an InfoFragment to its views by building an InfoFragment_ViewBinding from the target,
 * finder and source, and returns it as the Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InfoFragment_ViewBinder implements ViewBinder<InfoFragment> {
  @Override public Unbinder bind(Finder finder, InfoFragment target, Object source) {
    return new InfoFragment_ViewBinding<>(target, finder, source);
  }
}
