/*
 * Binds a MainFragment to its views by building and returning a MainFragment_ViewBinding as the
 * Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFragment_ViewBinder implements ViewBinder<MainFragment> {
  @Override public Unbinder bind(Finder finder, MainFragment target, Object source) {
    return new MainFragment_ViewBinding<>(target, finder, source);
  }
}
