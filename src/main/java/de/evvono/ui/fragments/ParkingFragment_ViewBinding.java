/*
 * Binds a parked-car list screen: a pull-to-refresh wrapper, its list, an empty-state frame and a
 * search button routed to onSearchButtonTapped. The parent binds the scroll container first, and
 * unbind clears the fields and the listener before calling the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ParkingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ParkingFragment target;

  private View viewSearch;

  public ParkingFragment_ViewBinding(final ParkingFragment target, View source) {
    super(target, source);

    this.target = target;

    // The refresh layout, list and empty frame are all required. A missing id or a wrong class
    // throws an exception naming the field.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.parkedCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.parking_list, "field 'parkedCarRecyclerView'", RecyclerView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    View view;
    // The search button is bound only for its click. The message names the handler, and if
    // search_button is missing, construction fails.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonTapped'");
    viewSearch = view;
    // The debouncing wrapper drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchButtonTapped();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.parkedCarRecyclerView = null;
    target.flEmpty = null;

    // Removing the listener drops its captured reference to the fragment before the parent unbind
    // runs.
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    super.unbind();
  }
}
