/*
 * Wires the action bar's views to a PkwActionBar. The constructor finds the title, logo, six
 * layout groups, car count and four image buttons in the given root and stores them on the target.
 * It also attaches click listeners that forward each button's tap to a target method. The
 * clickable views are also kept in this binding's own fields so unbind can detach every listener
 * and drop every reference. unbind is valid once, after construction.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.evvono.R;

public final class PkwActionBar_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared on unbind; null marks that the bindings have been
	 * released.
	 */
	private PkwActionBar target;

	/**
	 * Each of these holds a clickable view only so unbind can remove its listener. Eight of them,
	 * from menuButton through sendEmailButton, have no matching field on the target, so this
	 * binding keeps their only reference.
	 */
	private View clearSearchButton;
	private View saveSearchButton;
	private View carParkButton;
	private View carPrintButton;
	private View menuButton;
	private View backButton;
	private View parkingBackButton;
	private View sendEmailBackButton;
	private View dealerInfoBackButton;
	private View sortButton;
	private View shareButton;
	private View sendEmailButton;

	public PkwActionBar_ViewBinding(final PkwActionBar target, View view) {
		this.target = target;

		// Each required lookup throws if the id is absent from the root or the view is not of the
		// requested class, so the layout must contain every one of these ids. The quoted text
		// names the field in that error message.
		target.mTitleTextView = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'mTitleTextView'", TextView.class);
		target.mLogoView = Utils.findRequiredViewAsType(view, R.id.action_bar_logo, "field 'mLogoView'", ImageView.class);
		target.mStandardGroup = Utils.findRequiredViewAsType(view, R.id.standard_group, "field 'mStandardGroup'", RelativeLayout.class);
		target.mSearchGroup = Utils.findRequiredViewAsType(view, R.id.search_group, "field 'mSearchGroup'", RelativeLayout.class);
		target.mSearchResultGroup = Utils.findRequiredViewAsType(view, R.id.search_result_group, "field 'mSearchResultGroup'", RelativeLayout.class);
		target.mCarDetailsGroup = Utils.findRequiredViewAsType(view, R.id.car_details_group, "field 'mCarDetailsGroup'", RelativeLayout.class);
		target.mSendEmailGroup = Utils.findRequiredViewAsType(view, R.id.send_email_group, "field 'mSendEmailGroup'", RelativeLayout.class);
		target.mDealerInfoGroup = Utils.findRequiredViewAsType(view, R.id.dealer_info_group, "field 'mDealerInfoGroup'", RelativeLayout.class);

		// Found once as a plain View so the same instance can be cast into the target's ImageView
		// field and also stored here for unbinding. The description names both uses for the error
		// message.
		View clearSearchButtonView = Utils.findRequiredView(view, R.id.clear_search_btn, "field 'mClearBtn' and method 'onClearSearchClick'");
		target.mClearBtn = Utils.castView(clearSearchButtonView, R.id.clear_search_btn, "field 'mClearBtn'", ImageView.class);

		clearSearchButton = clearSearchButtonView;
		// DebouncingOnClickListener drops further clicks that arrive before it re-enables itself,
		// so a quick double tap calls onClearSearchClick once. The anonymous listener captures
		// target, which is why unbind must clear it.
		clearSearchButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClearSearchClick();
			}
		});

		target.mCarCount = Utils.findRequiredViewAsType(view, R.id.car_count, "field 'mCarCount'", TextView.class);

		View saveSearchButtonView = Utils.findRequiredView(view, R.id.save_btn, "field 'mSaveSearchBtn' and method 'onSaveBtnClick'");
		target.mSaveSearchBtn = Utils.castView(saveSearchButtonView, R.id.save_btn, "field 'mSaveSearchBtn'", ImageView.class);

		saveSearchButton = saveSearchButtonView;
		saveSearchButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSaveBtnClick();
			}
		});

		View carParkButtonView = Utils.findRequiredView(view, R.id.parking_btn, "field 'mCarParkBtn' and method 'onCarParkBtnClick'");
		target.mCarParkBtn = Utils.castView(carParkButtonView, R.id.parking_btn, "field 'mCarParkBtn'", ImageView.class);

		carParkButton = carParkButtonView;
		carParkButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCarParkBtnClick();
			}
		});

		View carPrintButtonView = Utils.findRequiredView(view, R.id.print_btn, "field 'mCarPrintBtn' and method 'onCarPrintBtnClick'");
		target.mCarPrintBtn = Utils.castView(carPrintButtonView, R.id.print_btn, "field 'mCarPrintBtn'", ImageView.class);

		carPrintButton = carPrintButtonView;
		carPrintButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCarPrintBtnClick();
			}
		});

		// The menu button only gets a listener; nothing on the target keeps a reference to it.
		View menuButtonView = Utils.findRequiredView(view, R.id.menu_btn, "method 'onMenuClick$app_release'");
		menuButton = menuButtonView;
		menuButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onMenuClick$app_release();
			}
		});

		// All four back buttons (this one and the parking, send-email and dealer-info ones)
		// forward to the same onBackBtnClick, so the target cannot tell which group's back button
		// was pressed.
		View backButtonView = Utils.findRequiredView(view, R.id.back_btn, "method 'onBackBtnClick'");
		backButton = backButtonView;
		backButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackBtnClick();
			}
		});

		View parkingBackButtonView = Utils.findRequiredView(view, R.id.parking_back_btn, "method 'onBackBtnClick'");
		parkingBackButton = parkingBackButtonView;
		parkingBackButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackBtnClick();
			}
		});

		View sendEmailBackButtonView = Utils.findRequiredView(view, R.id.send_email_back_btn, "method 'onBackBtnClick'");
		sendEmailBackButton = sendEmailBackButtonView;
		sendEmailBackButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackBtnClick();
			}
		});

		View dealerInfoBackButtonView = Utils.findRequiredView(view, R.id.dealer_info_back_btn, "method 'onBackBtnClick'");
		dealerInfoBackButton = dealerInfoBackButtonView;
		dealerInfoBackButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackBtnClick();
			}
		});

		View sortButtonView = Utils.findRequiredView(view, R.id.sort_btn, "method 'onSortBtnClick'");
		sortButton = sortButtonView;
		sortButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSortBtnClick();
			}
		});

		View shareButtonView = Utils.findRequiredView(view, R.id.share_btn, "method 'onCarShareClick'");
		shareButton = shareButtonView;
		shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCarShareClick();
			}
		});

		// Distinct from send_email_back_btn above: this button calls onSendEmailClick rather than
		// the back handler.
		View sendEmailButtonView = Utils.findRequiredView(view, R.id.send_email_btn, "method 'onSendEmailClick'");
		sendEmailButton = sendEmailButtonView;
		sendEmailButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSendEmailClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Copying target locally and nulling the field first makes any later unbind throw instead
		// of repeating the work.
		PkwActionBar target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the target no longer holds any of the bound views.
		target.mTitleTextView = null;
		target.mLogoView = null;
		target.mStandardGroup = null;
		target.mSearchGroup = null;
		target.mSearchResultGroup = null;
		target.mCarDetailsGroup = null;
		target.mSendEmailGroup = null;
		target.mDealerInfoGroup = null;
		target.mClearBtn = null;
		target.mCarCount = null;
		target.mSaveSearchBtn = null;
		target.mCarParkBtn = null;
		target.mCarPrintBtn = null;

		// Each stored button has its listener removed before the reference is dropped, because the
		// listeners hold target and would keep it reachable from the views. These calls expect the
		// constructor to have completed, since a field left null would throw here.
		clearSearchButton.setOnClickListener(null);
		clearSearchButton = null;
		saveSearchButton.setOnClickListener(null);
		saveSearchButton = null;
		carParkButton.setOnClickListener(null);
		carParkButton = null;
		carPrintButton.setOnClickListener(null);
		carPrintButton = null;
		menuButton.setOnClickListener(null);
		menuButton = null;
		backButton.setOnClickListener(null);
		backButton = null;
		parkingBackButton.setOnClickListener(null);
		parkingBackButton = null;
		sendEmailBackButton.setOnClickListener(null);
		sendEmailBackButton = null;
		dealerInfoBackButton.setOnClickListener(null);
		dealerInfoBackButton = null;
		sortButton.setOnClickListener(null);
		sortButton = null;
		shareButton.setOnClickListener(null);
		shareButton = null;
		sendEmailButton.setOnClickListener(null);
		sendEmailButton = null;
	}
}
