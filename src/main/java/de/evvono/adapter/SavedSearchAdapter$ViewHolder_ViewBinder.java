/*
 * Links the ButterKnife view binder interface to the binding class below, which fills a
 * saved-search row holder's view fields.
 */
package de.evvono.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the view binding for a SavedSearchAdapter.ViewHolder
 */
public final class SavedSearchAdapter$ViewHolder_ViewBinder implements ViewBinder<SavedSearchAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SavedSearchAdapter.ViewHolder target, Object source) {
    // Each call builds a new binding, so each holder gets its own unbinder.
    return new SavedSearchAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
