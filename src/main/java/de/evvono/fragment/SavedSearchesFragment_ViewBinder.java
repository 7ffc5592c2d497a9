/*
 * Creates a SavedSearchesFragment_ViewBinding for the given fragment and view source; the returned
 * Unbinder clears those bindings.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SavedSearchesFragment_ViewBinder implements ViewBinder<SavedSearchesFragment> {
  @Override public Unbinder bind(Finder finder, SavedSearchesFragment target, Object source) {
    return new SavedSearchesFragment_ViewBinding<>(target, finder, source);
  }
}
