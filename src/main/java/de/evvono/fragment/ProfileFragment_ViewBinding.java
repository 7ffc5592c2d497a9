/*
 * Fills ProfileFragment's view fields and the authorizedViews list from the source, and routes
 * clicks on four views to the fragment's login, logout, info and profile handlers. The clickable
 * views are kept in private fields so unbind can detach their listeners after the fragment's
 * fields are cleared. unbind nulls the fields and the list, removes all four listeners and clears
 * target, and it throws on a second call.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import de.evvono.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  private View loginBtnView;

  private View logoutView;

  private View infoView;

  private View profileView;

  public ProfileFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLlContainer = finder.findRequiredViewAsType(source, R.id.ll_profile_container, "field 'mLlContainer'", LinearLayout.class);
    // btn_login is both a field and a click source, so it is found once and the same view is cast
    // and given the listener.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onLoginClick'");
    target.mLoginBtn = finder.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    target.mTvEmail = finder.findRequiredViewAsType(source, R.id.tv_email_info, "field 'mTvEmail'", TextView.class);
    // The logout button has no single field, so it is found here only for its listener; it is
    // looked up again below as part of authorizedViews.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // The info row is found only to send its clicks to onInfoClick.
    view = finder.findRequiredView(source, R.id.tr_info, "method 'onInfoClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_profile, "method 'onProfileClick'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    // The list is built in the order of the annotation: email row, logout button, profile row. The
    // last two are the same views that receive click listeners above.
    target.authorizedViews = Utils.listOf(finder.findRequiredView(source, R.id.ll_email, "field 'authorizedViews'"), finder.findRequiredView(source, R.id.btn_logout, "field 'authorizedViews'"), finder.findRequiredView(source, R.id.tr_profile, "field 'authorizedViews'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLlContainer = null;
    target.mLoginBtn = null;
    target.mTvEmail = null;
    // Dropping the list releases all three authorized views at once; the listeners still attached
    // to two of them are removed below.
    target.authorizedViews = null;

    // All four listeners are detached before the references are dropped, so no view keeps a
    // listener that captures the fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    profileView.setOnClickListener(null);
    profileView = null;

    this.target = null;
  }
}
