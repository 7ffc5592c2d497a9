/*
 * Gives the binding framework a factory that wires a drawer row holder's views from a source and
 * returns an object that can clear them later.
 */
package de.evvono.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomDrawerAdapter$DrawerItemHolder_ViewBinder implements ViewBinder<CustomDrawerAdapter.DrawerItemHolder> {
  @Override public Unbinder bind(Finder finder, CustomDrawerAdapter.DrawerItemHolder target, Object source) {
    return new CustomDrawerAdapter$DrawerItemHolder_ViewBinding<>(target, finder, source);
  }
}
