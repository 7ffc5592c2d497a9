/*
 * Entry point for ButterKnife.bind on WelcomeActivity; returns a binding that fills its view
 * fields and click handlers.
 */
package de.evvono;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeActivity_ViewBinder implements ViewBinder<WelcomeActivity> {
  @Override
  public Unbinder bind(Finder finder, WelcomeActivity target, Object source) {
    return new WelcomeActivity_ViewBinding<>(target, finder, source);
  }
}
