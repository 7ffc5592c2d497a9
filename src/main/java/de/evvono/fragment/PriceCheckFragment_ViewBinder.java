/*
 * Creates the binding that connects a PriceCheckFragment's view fields and click handler to its
 * layout.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PriceCheckFragment_ViewBinder implements ViewBinder<PriceCheckFragment> {
  @Override
  public Unbinder bind(Finder finder, PriceCheckFragment target, Object source) {
    return new PriceCheckFragment_ViewBinding<>(target, finder, source);
  }
}
