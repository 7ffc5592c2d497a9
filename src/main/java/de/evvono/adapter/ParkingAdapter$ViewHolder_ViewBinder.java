/*
 * Lets ButterKnife bind a parking row holder: bind builds a binding that looks up every view field
 * and returns it as the Unbinder.
 */
package de.evvono.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingAdapter$ViewHolder_ViewBinder
    implements ViewBinder<ParkingAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ParkingAdapter.ViewHolder target, Object source) {
    return new ParkingAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
