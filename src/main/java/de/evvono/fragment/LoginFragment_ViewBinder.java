package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills LoginFragment's views from source; the returned Unbinder releases
 * them.
 */
public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override public Unbinder bind(Finder finder, LoginFragment target, Object source) {
    return new LoginFragment_ViewBinding<>(target, finder, source);
  }
}
