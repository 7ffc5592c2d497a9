/*
 * Creates a ProfileDetailFragment_ViewBinding for the target and source; its constructor does all
 * lookups and click wiring, and the returned Unbinder undoes them.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileDetailFragment_ViewBinder implements ViewBinder<ProfileDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ProfileDetailFragment target, Object source) {
    return new ProfileDetailFragment_ViewBinding<>(target, finder, source);
  }
}
