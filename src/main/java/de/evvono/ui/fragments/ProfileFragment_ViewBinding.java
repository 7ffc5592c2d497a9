/*
 * Binds a profile screen's views and four click handlers. Three of the clickable views, logout,
 * login and the profile row, are also stored on the fragment, while the info row is kept only by
 * this binding. Bindings are made in layout order, with field lookups placed between the click
 * bindings. unbind clears the seven fragment fields, removes the four listeners and ends with the
 * parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileFragment target;

  private View viewLogout;

  private View viewLogin;

  private View viewProfile;

  private View viewInfo;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    // The local view is reused for every clickable lookup. The saved fields keep each view
    // reachable for listener removal.
    View view;
    // The email container is required and is bound before any button. If it is missing,
    // construction throws before any listener is attached.
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'emailContainer'", LinearLayout.class);
    // A single lookup supplies both the buttonLogout field and its click handler. The cast on the
    // next line throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'buttonLogout' and method 'onLogoutClick'");
    target.buttonLogout = Utils.castView(view, R.id.btn_logout, "field 'buttonLogout'", Button.class);
    viewLogout = view;
    // The debouncing wrapper drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread, so rapid taps call onLogoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'buttonLogin' and method 'onLoginClick'");
    target.buttonLogin = Utils.castView(view, R.id.btn_login, "field 'buttonLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    // The profile row is stored as a RelativeLayout. If the layout declares a different view class
    // for tr_profile, the cast throws an exception naming the field.
    view = Utils.findRequiredView(source, R.id.tr_profile, "field 'profileContainer' and method 'onProfileClick'");
    target.profileContainer = Utils.castView(view, R.id.tr_profile, "field 'profileContainer'", RelativeLayout.class);
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    // These three fields are required lookups, bound after the three click bindings. A failure
    // here happens after listeners are already set on those views.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.profilePageContainer = Utils.findRequiredViewAsType(source, R.id.ll_profile_container, "field 'profilePageContainer'", LinearLayout.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.tv_email_info, "field 'emailTextView'", TextView.class);
    // The info row is bound only for its click, so its message names the method and the fragment
    // gets no field for it.
    view = Utils.findRequiredView(source, R.id.tr_info, "method 'onInfoClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws at this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailContainer = null;
    target.buttonLogout = null;
    target.buttonLogin = null;
    target.profileContainer = null;
    target.progressBar = null;
    target.profilePageContainer = null;
    target.emailTextView = null;

    // The listeners are removed even for views whose fragment fields were already nulled. The
    // saved references are what make that possible.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;

    super.unbind();
  }
}
