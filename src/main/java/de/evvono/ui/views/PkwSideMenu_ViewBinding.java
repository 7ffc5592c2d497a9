/*
 * Binds the side menu's drawer, list, login button, email container and email text onto a
 * PkwSideMenu. Taps on the login button, the email container and the cancel button are routed to
 * target methods through debouncing listeners. The three clickable views are also held here so
 * unbind can detach their listeners; unbind runs once, after the constructor.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.evvono.R;

public final class PkwSideMenu_ViewBinding implements Unbinder {
	private PkwSideMenu target;

	private View loginButtonView;
	private View emailContainerView;
	private View cancelButtonView;

	public PkwSideMenu_ViewBinding(final PkwSideMenu target, View view) {
		this.target = target;

		target.mLeftDrawer = Utils.findRequiredViewAsType(view, R.id.left_drawer, "field 'mLeftDrawer'", RelativeLayout.class);
		target.mDrawerList = Utils.findRequiredViewAsType(view, R.id.list_drawer, "field 'mDrawerList'", ListView.class);

		View loginButton = Utils.findRequiredView(view, R.id.btn_login, "field 'mLoginButton' and method 'onLoginClick$app_release'");
		target.mLoginButton = Utils.castView(loginButton, R.id.btn_login, "field 'mLoginButton'", Button.class);

		loginButtonView = loginButton;
		loginButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onLoginClick$app_release();
			}
		});

		// The email container is a LinearLayout, yet it still receives clicks, so the whole row,
		// not only its text, triggers onEmailInfoClick$app_release.
		View ll_email = Utils.findRequiredView(view, R.id.ll_email, "field 'mEmailContainer' and method 'onEmailInfoClick$app_release'");
		target.mEmailContainer = Utils.castView(ll_email, R.id.ll_email, "field 'mEmailContainer'", LinearLayout.class);

		emailContainerView = ll_email;
		ll_email.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onEmailInfoClick$app_release();
			}
		});

		target.mEmailText = Utils.findRequiredViewAsType(view, R.id.tv_email_info, "field 'mEmailText'", TextView.class);

		// The cancel button only gets a listener; the target has no field for it, so
		// cancelButtonView is the only reference kept.
		View btn_cancel = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onCancelBtnClick$app_release'");
		cancelButtonView = btn_cancel;
		btn_cancel.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCancelBtnClick$app_release();
			}
		});
	}

	@Override
	public void unbind() {
		PkwSideMenu target = this.target;
		// target is nulled before the fields are cleared, so a repeated unbind throws rather than
		// clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLeftDrawer = null;
		target.mDrawerList = null;
		target.mLoginButton = null;
		target.mEmailContainer = null;
		target.mEmailText = null;

		// Removing the listeners breaks the link from these views back to target that each
		// anonymous listener holds.
		loginButtonView.setOnClickListener(null);
		loginButtonView = null;
		emailContainerView.setOnClickListener(null);
		emailContainerView = null;
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
	}
}
