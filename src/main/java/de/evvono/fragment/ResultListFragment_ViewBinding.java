/*
 * Looks up the list, the loading and empty overlays and the refresh layout by id in source and
 * assigns them to the fragment's fields. findRequiredViewAsType fails at once if a view is missing
 * or has another type. unbind sets the same four fields back to null.
 */
package de.evvono.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.R;

public class ResultListFragment_ViewBinding<T extends ResultListFragment> implements Unbinder {
  protected T target;

  public ResultListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.flLoading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.flEmpty = finder.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.flLoading = null;
    target.flEmpty = null;
    target.mRefresh = null;

    this.target = null;
  }
}
