/*
 * Binds the saved-searches fragment's list, empty-state layout and pull-to-refresh view into its
 * fields, and sends taps on the search button to onSearchButtonTapped. The base fragment binding
 * runs first in the constructor. unbind reverses the work: it clears this class's fields and
 * listener, then hands over to the base unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SavedSearchesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SavedSearchesFragment target;

  /**
   * Held only so unbind can detach the click listener; the fragment itself gets no field for the
   * button.
   */
  private View searchButton;

  public SavedSearchesFragment_ViewBinding(final SavedSearchesFragment fragment, View source) {
    super(fragment, source);

    this.target = fragment;

    fragment.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.saved_search_list, "field 'searchRecyclerView'", RecyclerView.class);
    fragment.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'emptyLayout'", FrameLayout.class);
    fragment.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    searchButton = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonTapped'");
    // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
    // view's queue has run, so a quick double tap calls onSearchButtonTapped once.
    this.searchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onSearchButtonTapped();
      }
    });
  }

  @Override
  public void unbind() {
    SavedSearchesFragment fragment = this.target;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    fragment.searchRecyclerView = null;
    fragment.emptyLayout = null;
    fragment.mRefresh = null;

    this.searchButton.setOnClickListener(null);
    this.searchButton = null;
    super.unbind();
  }
}
