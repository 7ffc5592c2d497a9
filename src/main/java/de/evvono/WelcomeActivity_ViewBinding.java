/*
 * Connects WelcomeActivity's layout to the activity. The constructor looks up each required view
 * by id, stores it in the activity's fields and attaches click listeners that call the matching
 * handler methods; unbind undoes all of it. Each view given a listener is also kept in a private
 * field here so unbind can remove that listener, including the sort, share, login and login
 * container views, which have no field in the activity. unbind works once; a second call throws
 * IllegalStateException.
 */
package de.evvono;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Kept only so unbind can clear its listener; the same holds for the other ten View fields
   * below.
   */
  private View menuBtnView;

  private View cancelBtnView;

  private View saveSearchBtnView;

  private View saveCarBtnView;

  private View actionBtnView;

  private View sendBtnView;

  private View listTypeView;

  private View sortBtnView;

  private View shareBtnView;

  private View loginBtnView;

  private View loginContainerView;

  /**
   * target is final because every anonymous listener captures it and calls it on click. A missing
   * id or a view of the wrong type throws here, and the quoted description names the field or
   * method that needed the view.
   */
  public WelcomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup yields the
    // instance that is cast, stored and wired.
    View view;
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    target.mResultBtnGroup = finder.findRequiredViewAsType(source, R.id.result_btn_group, "field 'mResultBtnGroup'", RelativeLayout.class);
    target.mDetailBtnGroup = finder.findRequiredViewAsType(source, R.id.details_btn_group, "field 'mDetailBtnGroup'", RelativeLayout.class);
    target.mActionBtnGroup = finder.findRequiredViewAsType(source, R.id.action_group, "field 'mActionBtnGroup'", RelativeLayout.class);
    // Found first as a plain View; castView then checks that it is an ImageButton, so the field
    // and the listener share one object.
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn' and method 'onMenuClick'");
    target.mMenuBtn = finder.castView(view, R.id.menu_btn, "field 'mMenuBtn'", ImageButton.class);
    menuBtnView = view;
    // The debouncing listener drops a repeat click that arrives before clicks are re-enabled after
    // the first one, so a quick double tap calls onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", ImageButton.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.save_search_btn, "field 'mSaveSearchBtn' and method 'onSaveSearchClick'");
    target.mSaveSearchBtn = finder.castView(view, R.id.save_search_btn, "field 'mSaveSearchBtn'", ImageButton.class);
    saveSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the menu and cancel handlers, onSaveSearchClick and onSaveCarClick receive the
        // clicked view itself.
        target.onSaveSearchClick(p0);
      }
    });
    // The progress bars are bound as fields only, with no listener.
    target.mPbSaveSearch = finder.findRequiredViewAsType(source, R.id.pb_save_search, "field 'mPbSaveSearch'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.park_btn, "field 'mSaveCarBtn' and method 'onSaveCarClick'");
    target.mSaveCarBtn = finder.castView(view, R.id.park_btn, "field 'mSaveCarBtn'", ImageButton.class);
    saveCarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCarClick(p0);
      }
    });
    target.mPbParking = finder.findRequiredViewAsType(source, R.id.pb_parking, "field 'mPbParking'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'onActionBtnClick'");
    target.mActionBtn = finder.castView(view, R.id.action_btn, "field 'mActionBtn'", ImageButton.class);
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'", ImageButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.list_type, "field 'mListType' and method 'onViewTypeClick'");
    target.mListType = finder.castView(view, R.id.list_type, "field 'mListType'", ImageButton.class);
    listTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTypeClick();
      }
    });
    // The drawer views are plain fields here; none of them gets a listener.
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLeftDrawer = finder.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawer'", RelativeLayout.class);
    target.mDrawerList = finder.findRequiredViewAsType(source, R.id.list_drawer, "field 'mDrawerList'", ListView.class);
    target.mDrawerLoginBtnLL = finder.findRequiredViewAsType(source, R.id.ll_login_btn, "field 'mDrawerLoginBtnLL'", LinearLayout.class);
    target.mDrawerEmailLL = finder.findRequiredViewAsType(source, R.id.ll_email, "field 'mDrawerEmailLL'", LinearLayout.class);
    target.mDrawerEmail = finder.findRequiredViewAsType(source, R.id.tv_email_info, "field 'mDrawerEmail'", TextView.class);
    // From here on the views are bound only for their clicks, so the private copies are the only
    // references this binding keeps.
    view = finder.findRequiredView(source, R.id.sort_btn, "method 'onSortClick'");
    sortBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginBtnClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_stuff, "method 'onLoginContainerClick'");
    loginContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginContainerClick();
      }
    });
  }

  /**
   * Clears the target's fields first, then strips each stored view of its listener and drops it,
   * and clears the target last.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the nineteen fields the constructor assigned; a field added to the constructor
    // needs its line here too.
    target.mTitleTextView = null;
    target.mResultBtnGroup = null;
    target.mDetailBtnGroup = null;
    target.mActionBtnGroup = null;
    target.mMenuBtn = null;
    target.mCancelBtn = null;
    target.mSaveSearchBtn = null;
    target.mPbSaveSearch = null;
    target.mSaveCarBtn = null;
    target.mPbParking = null;
    target.mActionBtn = null;
    target.mSendBtn = null;
    target.mListType = null;
    target.mDrawerLayout = null;
    target.mLeftDrawer = null;
    target.mDrawerList = null;
    target.mDrawerLoginBtnLL = null;
    target.mDrawerEmailLL = null;
    target.mDrawerEmail = null;

    // Setting the listener to null removes the anonymous listener and with it the captured target
    // from each of the eleven views.
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveSearchBtnView.setOnClickListener(null);
    saveSearchBtnView = null;
    saveCarBtnView.setOnClickListener(null);
    saveCarBtnView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    listTypeView.setOnClickListener(null);
    listTypeView = null;
    sortBtnView.setOnClickListener(null);
    sortBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginContainerView.setOnClickListener(null);
    loginContainerView = null;

    // Cleared last, so a repeated unbind fails the null check above instead of touching views that
    // were already released.
    this.target = null;
  }
}
