/*
 * Binds a MapFragment to its views by building and returning a MapFragment_ViewBinding as the
 * Unbinder.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapFragment_ViewBinder implements ViewBinder<MapFragment> {
  @Override public Unbinder bind(Finder finder, MapFragment target, Object source) {
    return new MapFragment_ViewBinding<>(target, finder, source);
  }
}
