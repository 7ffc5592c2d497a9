/*
 * Assigns the four views that SavedSearchesFragment uses by looking up their ids in the
 * constructor, and sets those fields back to null in unbind.
 */
package de.evvono.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class SavedSearchesFragment_ViewBinding<T extends SavedSearchesFragment> implements Unbinder {
  protected T target;

  public SavedSearchesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each id must be present in the source with the given type; the quoted text names the field
    // in the error raised otherwise.
    target.mListView = finder.findRequiredViewAsType(source, R.id.saved_search_list, "field 'mListView'", ListView.class);
    target.flLoading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.flEmpty = finder.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.flLoading = null;
    target.flEmpty = null;
    target.mRefresh = null;

    this.target = null;
  }
}
