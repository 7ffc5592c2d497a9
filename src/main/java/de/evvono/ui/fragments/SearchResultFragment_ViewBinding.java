/*
 * Binds the search result fragment's required list and pull-to-refresh view after the base
 * fragment binding. unbind nulls both fields and then calls the base unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.evvono.R;

import butterknife.internal.Utils;

public final class SearchResultFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment fragment, View source) {
    super(fragment, source);

    this.target = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'recyclerView'", RecyclerView.class);
    fragment.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment fragment = this.target;
    // Calling unbind twice throws here, because target was nulled on the first call.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    fragment.recyclerView = null;
    fragment.refreshView = null;
    super.unbind();
  }
}
