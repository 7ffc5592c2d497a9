/*
 * Binds MainActivity's progress bars, layouts, search button group, tag list and car-details
 * buttons on top of the bottom menu bound by NavigationActivity_ViewBinding. The superclass
 * constructor runs first, so mBottomMenu is set before any field here. unbind clears this class's
 * fields and listeners first and then calls the superclass unbind. Search, call and mail clicks go
 * through debouncing listeners to the activity's handlers.
 */
package de.evvono.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MainActivity_ViewBinding extends NavigationActivity_ViewBinding {
  /**
   * Kept apart from the superclass's private target, so this class can check and clear its own
   * bindings.
   */
  private MainActivity target;

  private View searchButtonView;

  private View callButtonView;

  private View mailButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.content_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_global, "field 'mActionBarLayout'", AppBarLayout.class);
    // The search view is both the searchBtnGroup field and the click source, so after the lookup
    // it is cast to ViewGroup.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'searchBtnGroup' and method 'onSearchClick'");
    target.searchBtnGroup = Utils.castView(view, R.id.btn_search, "field 'searchBtnGroup'", ViewGroup.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.searchButtonIcon = Utils.findRequiredViewAsType(source, R.id.btn_search_icon, "field 'searchButtonIcon'", ImageView.class);
    target.searchButtonProgress = Utils.findRequiredViewAsType(source, R.id.btn_search_progress, "field 'searchButtonProgress'", ProgressBar.class);
    target.searchButtonText = Utils.findRequiredViewAsType(source, R.id.btn_search_text, "field 'searchButtonText'", TextView.class);
    target.tagCloudList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagCloudList'", RecyclerView.class);
    target.carDetailsBtnGroup = Utils.findRequiredViewAsType(source, R.id.car_details_main_btns, "field 'carDetailsBtnGroup'", ViewGroup.class);
    // The call and mail buttons are not stored on the activity; only callButtonView and
    // mailButtonView hold them, for listener removal.
    view = Utils.findRequiredView(source, R.id.car_details_call_btn, "method 'onCallBtnClick'");
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_details_email_btn, "method 'onMailBtnClick'");
    mailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // On a second call this check throws before super.unbind runs, so the superclass state stays
    // as the first call left it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mCoordinatorLayout = null;
    target.mActionBarLayout = null;
    target.searchBtnGroup = null;
    target.searchButtonIcon = null;
    target.searchButtonProgress = null;
    target.searchButtonText = null;
    target.tagCloudList = null;
    target.carDetailsBtnGroup = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    mailButtonView.setOnClickListener(null);
    mailButtonView = null;

    // Runs last, after this class's listeners are removed; the superclass then clears mBottomMenu
    // and makes its own second-call check.
    super.unbind();
  }
}
