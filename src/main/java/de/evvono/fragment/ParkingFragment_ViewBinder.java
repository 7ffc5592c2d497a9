/*
 * Binds a ParkingFragment by creating a ParkingFragment_ViewBinding, whose returned Unbinder later
 * clears the same bindings.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingFragment_ViewBinder implements ViewBinder<ParkingFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ParkingFragment target, final Object source) {
    return new ParkingFragment_ViewBinding<>(target, finder, source);
  }
}
