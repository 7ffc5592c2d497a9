/*
 * Fills the fragment's view fields from the layout source and wires the login button to
 * onLoginClick, and unbind undoes both. unbind works once only: a second call finds target null
 * and throws.
 */
package de.evvono.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ParkingFragment_ViewBinding<T extends ParkingFragment> implements Unbinder {
  protected T target;

  private View loginView;

  public ParkingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, so these fields
    // are non-null from here until unbind.
    target.mListView = finder.findRequiredViewAsType(source, R.id.parking_list, "field 'mListView'", ListView.class);
    target.flLoading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.flPrompt = finder.findRequiredViewAsType(source, R.id.fl_prompt, "field 'flPrompt'", FrameLayout.class);
    target.flEmpty = finder.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    loginView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks calls
    // onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the fragment's Retrofit callbacks, which check these views for null, skip
    // UI work after the view is destroyed.
    target.mListView = null;
    target.flLoading = null;
    target.flPrompt = null;
    target.flEmpty = null;
    target.mRefresh = null;

    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
