/*
 * Runs a two-tab login and registration screen backed by the JsonApi REST client. Each submit
 * first validates the fields locally, then checks the network, disables the inputs and shows
 * progress before sending the request. A successful login passes the email and the server's token
 * to the host activity, which saves the profile and refreshes its collections; a failure shows a
 * message and re-enables the inputs. The host activity must implement
 * OnFragmentInteractionListener, since onAttach throws otherwise. Views are bound in onCreateView
 * and released in onDestroyView, and rootView being null tells late callbacks that the views are
 * gone.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.PkwSettings;
import de.evvono.R;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.RestError;
import de.evvono.api.data.LoginAnswer;
import de.evvono.api.data.LoginData;
import de.evvono.enums.Screens;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.interfaces.RequestListener;
import de.evvono.util.ConnectionManager;

import java.util.List;

import retrofit.RetrofitError;

public class LoginFragment extends BaseFragment implements OnNavigationDrawableClosed {
    /**
     * Bundle key for the loadFormImmediately flag; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Codes passed to isEdtEmpty that choose which check runs once the field is known to be
     * non-empty.
     */
    private static final byte CHK_MAIL = 0;
    private static final byte CHK_PASS = 1;
    private static final byte CHK_PASS_CONF = 2;

    private JsonApi api;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    /**
     * Inputs and buttons that are enabled and disabled together through ButterKnife.apply while a
     * request runs. The registration button is not in this list, because its enabled state also
     * depends on the terms checkbox.
     */
    @BindViews({R.id.edt_email, R.id.edt_password,
            R.id.edt_reg_email, R.id.edt_reg_password, R.id.edt_reg_conf_password,
            R.id.btn_facebook_login, R.id.btn_facebook_registration, R.id.btn_login, R.id.chk_tos,
            R.id.tv_tos, R.id.tv_restore_pass}) List<View> allViews;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Network callbacks check it for
     * null because a response can arrive after the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.edt_email) EditText mEdtLoginEmail;
    @BindView(R.id.edt_password) EditText mEdtLoginPassword;
    @BindView(R.id.edt_reg_email) EditText mEdtRegEmail;
    @BindView(R.id.edt_reg_password) EditText mEdtRegPassword;
    @BindView(R.id.edt_reg_conf_password) EditText mEdtRegPasswordConf;
    @BindView(R.id.btn_registraion) Button mBtnReg;
    @BindView(R.id.chk_tos) CheckBox mChkTos;
    @BindView(R.id.tv_tos) TextView mTcTos;
    private TabHost mTabs;
    private boolean mLoadFormImmediately = false;
    /**
     * Non-null only between onCreateView and onDestroyView; unlockControls uses it to tell whether
     * the bound fields are still valid.
     */
    private View rootView;
    private Unbinder unbinder;

    /**
     * Passes the flag through the arguments bundle rather than a field, so that Android restores
     * it when it recreates the fragment.
     */
    public static LoginFragment newInstance(boolean loadFormImmediately) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, loadFormImmediately);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and the flag
        // then stays false.
        if (getArguments() != null) {
            mLoadFormImmediately = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(Screens.LOGIN.getScreenId());
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        mTabs = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup() has to run before addTab because this TabHost is found in an inflated layout
        // rather than hosted by a TabActivity.
        mTabs.setup();

        // Tab 0 shows the login form in R.id.tab1 and tab 1 shows the registration form in
        // R.id.tab2, each labelled with the matching button text.
        TabHost.TabSpec spec = mTabs.newTabSpec("tag1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.btn_login));
        mTabs.addTab(spec);

        spec = mTabs.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getString(R.string.btn_registration));
        mTabs.addTab(spec);

        mTabs.setCurrentTab(0);

        TabWidget widget = mTabs.getTabWidget();

        // The custom indicator background is applied only to children that contain a title view,
        // so tab dividers keep their own look.
        for (int i = 0; i < widget.getChildCount(); i++) {
            View v = widget.getChildAt(i);

            // Look for the title view to ensure this is an indicator and not a divider.
            TextView tv = (TextView) v.findViewById(android.R.id.title);
            if (tv == null) {
                continue;
            }
            v.setBackgroundResource(R.drawable.tab_indicator);
        }

        // Binding happens after inflation, so mTcTos, mChkTos and the other bound fields are null
        // above this line and may only be used below it.
        unbinder = ButterKnife.bind(this, rootView);

        api = ((PkwApplication) getActivity().getApplication()).getSecureAdapter().create(JsonApi.class);

        // The terms label text is parsed as HTML so that markup in the string resource is
        // rendered.
        mTcTos.setText(Html.fromHtml(getString(R.string.login_checkbox)));

        // The registration button is enabled exactly while the terms checkbox is checked;
        // unlockControls applies the same rule when it restores the controls.
        mChkTos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnReg.setEnabled(true);
                } else {
                    mBtnReg.setEnabled(false);
                }
            }
        });

        // When the flag is false, the content stays as the layout defines it until
        // loadFragmentContent is called from outside.
        if (mLoadFormImmediately) {
            loadFragmentContent();
        }

        getActivity().setTitle(getString(R.string.btn_login) + "/" + getString(R.string.btn_registration));

        return rootView;
    }

    /**
     * Shows progress and sends the email with an external token to loginByToken. On success, the
     * token returned by the server, not the one passed in, is handed to updateAccountData; on
     * failure, a generic error is shown and the controls are unlocked.
     */
    public void loginWithToken(final String email, String token) {
        mProgressBar.setVisibility(View.VISIBLE);
        LoginData loginData = new LoginData();
        loginData.setEmail(email);
        loginData.setToken(token);
        api.loginByToken(loginData, new RequestCallback<>(
                new RequestListener<LoginAnswer>() {
                    @Override
                    public void onSuccess(LoginAnswer loginAnswer) {
                        // When the fragment has been detached before the response arrives, the
                        // success is ignored.
                        if (mListener != null) {
                            updateAccountData(email, loginAnswer.getToken());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // The message is logged only when it is non-empty, so a missing message
                        // produces no log entry.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            Log.e("loginWithToken failure", error.getMessage());
                        }

                        if (mListener != null) {
                            mListener.showMessage(R.string.dia_title_error_car_deleted, getString(R.string.facebook_error));
                            unlockControls();
                        }
                    }
                }));
    }

    /**
     * Reads the login fields and calls api.login. The email is captured in a final local, so the
     * callback saves the address that was sent even if the field changes in the meantime.
     */
    public void login() {
        LoginData loginData = new LoginData();
        final String email = mEdtLoginEmail.getText().toString();
        loginData.setEmail(email);
        loginData.setPassword(mEdtLoginPassword.getText().toString());
        api.login(loginData, new RequestCallback<>(
                new RequestListener<LoginAnswer>() {
                    @Override
                    public void onSuccess(LoginAnswer loginAnswer) {
                        if (mListener != null) {
                            updateAccountData(email, loginAnswer.getToken());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            Log.e("login failure", error.getMessage());
                        }

                        if (mListener != null) {
                            // The parsed error body selects the message: the errorDetails value
                            // "unverified" shows the unverified-account text, and anything else,
                            // including a null body, shows the generic login error.
                            RestError body = RestError.parseError(error);
                            if (body != null && !TextUtils.isEmpty(body.errorDetails) && TextUtils.equals(body.errorDetails, "unverified")) {
                                mListener.showMessage(R.string.dia_title_error_car_deleted, R.string.login_unverified);
                            } else {
                                mListener.showMessage(R.string.dia_title_error_car_deleted, getString(R.string.login_error));
                            }
                            unlockControls();
                        }
                    }
                }));
    }

    /**
     * Sends the email, password and confirmation to api.signup. Success saves no account data; it
     * only shows a dialog whose third argument, true, asks the host to close the fragment when the
     * dialog is dismissed.
     */
    public void signup() {
        LoginData loginData = new LoginData();
        final String email = mEdtRegEmail.getText().toString();
        loginData.setEmail(email);
        loginData.setPassword(mEdtRegPassword.getText().toString());
        loginData.setPasswordConfirmation(mEdtRegPasswordConf.getText().toString());
        api.signup(loginData, new RequestCallback<>(
                new RequestListener<LoginAnswer>() {
                    @Override
                    public void onSuccess(LoginAnswer loginAnswer) {
                        Log.i("signup success", loginAnswer.toString());
                        if (mListener != null) {
                            mListener.showMessage(R.string.registration_alert_title, R.string.registration_alert_msg, true);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            Log.e("signup failure", error.getMessage());
                        }

                        if (mListener != null) {
                            RestError body = RestError.parseError(error);
                            // The errorDetails value "email_is_taken" maps to the
                            // already-registered message; every other failure shows the generic
                            // registration error.
                            if (body != null && !TextUtils.isEmpty(body.errorDetails) && TextUtils.equals(body.errorDetails, "email_is_taken")) {
                                mListener.showMessage(R.string.dia_title_error_car_deleted, R.string.email_already_registered);
                            } else {
                                mListener.showMessage(R.string.dia_title_error_car_deleted, getString(R.string.registration_error));
                            }
                            unlockControls();
                        }
                    }
                }));
    }

    /**
     * Requires mListener to be non-null, which every caller checks first. Profile data is saved
     * before it is set, and the device token, parking collection and saved searches are then
     * updated with the same token, with saved searches forced to refresh.
     */
    private void updateAccountData(String email, String token) {
        mListener.saveProfileData(email, token);
        mListener.setProfileData(email, false);
        mListener.updateDeviceToken(token);
        mListener.updateParkingCollection(token);
        mListener.updateSavedSearchesCollection(token, true);
    }

    /**
     * The || chain short-circuits at the first failing field, so only that field gets an error and
     * the focus; for example, an empty email leaves both password fields unchecked.
     */
    private boolean validateRegistration() {
        return !(isEdtEmpty(mEdtRegEmail, CHK_MAIL) || isEdtEmpty(mEdtRegPassword, CHK_PASS) || isEdtEmpty(mEdtRegPasswordConf, CHK_PASS_CONF));
    }

    private boolean validateLogin() {
        return !(isEdtEmpty(mEdtLoginEmail, CHK_MAIL) || isEdtEmpty(mEdtLoginPassword, CHK_PASS));
    }

    /**
     * Despite its name, this returns true on any validation failure, not just on empty text.
     * Emptiness is checked first for every type; a failure sets an error, requests focus and
     * schedules the error to clear, after 1000 ms for the empty and email cases and 2000 ms for
     * the password cases.
     */
    private boolean isEdtEmpty(final EditText edt, byte check_type) {
        boolean hasError = true;
        if (TextUtils.isEmpty(edt.getText())) {
            edt.setError(getString(R.string.cont_error));
            edt.requestFocus();
            hideErrorOnDelay(edt, 1000);
        } else {
            if (check_type == CHK_MAIL && !Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString()).matches()) {
                edt.setError(getString(R.string.wrong_email));
                edt.requestFocus();
                hideErrorOnDelay(edt, 1000);
            } else if (check_type == CHK_PASS && !isValidPass(edt)) {
                edt.requestFocus();
                hideErrorOnDelay(edt, 2000);
            } else if (check_type == CHK_PASS_CONF && !isPassConfirmed()) {
                edt.setError(getString(R.string.wrong_password_confirmation));
                edt.requestFocus();
                hideErrorOnDelay(edt, 2000);
            } else {
                // Clears any error left on the field from an earlier attempt before reporting
                // success.
                edt.setError(null);
                hasError = false;
            }
        }
        return hasError;
    }

    /**
     * The Handler is bound to the calling thread's looper, which is the main thread when this runs
     * from the click handlers. The error is cleared after the delay even if the user has not
     * corrected the field.
     */
    private void hideErrorOnDelay(final EditText edt, long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edt.setError(null);
            }
        }, delay);
    }

    private boolean isPassConfirmed() {
        return TextUtils.equals(mEdtRegPassword.getText().toString(), mEdtRegPasswordConf.getText().toString());
    }

    /**
     * Accepts lengths from 8 to 128 inclusive: 7 characters is too short, 128 is valid and 129 is
     * too long.
     */
    private boolean isValidPass(EditText edt) {
        boolean valid = false;

        CharSequence text = edt.getText();
        if (text.length() < 8) {
            edt.setError(getString(R.string.pass_too_short));
        } else if (text.length() > 128) {
            edt.setError(getString(R.string.pass_too_long));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Returns early after onDestroyView, because the bound fields are null by then. Otherwise it
     * re-enables every view in allViews, re-enables the registration button only if the terms box
     * is checked, and hides the progress bar.
     */
    public void unlockControls() {
        if (rootView == null) {
            return;
        }
        ButterKnife.apply(allViews, PkwSettings.ENABLE);
        if (mChkTos.isChecked()) {
            mBtnReg.setEnabled(true);
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields and click listeners; rootView is then nulled so that a
        // later unlockControls call does nothing.
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a readable message when the host activity does not implement the
        // listener interface.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void loadFragmentContent() {
        mTabs.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Both social buttons share this handler. It disables the controls without showing progress
     * and leaves the rest of the sign-in to the host, so the controls stay disabled until
     * unlockControls is called or a loginWithToken attempt fails.
     */
    @OnClick({R.id.btn_facebook_login, R.id.btn_facebook_registration})
    public void onFacebookClick() {
        if (ConnectionManager.isNetworkOnline(getActivity())) {
            ButterKnife.apply(allViews, PkwSettings.DISABLE);
            mBtnReg.setEnabled(false);
            mListener.loginWithFacebook();
        } else {
            mListener.showMessage(-1, R.string.msg_error_connection, false);
        }
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        if (validateLogin()) {
            if (ConnectionManager.isNetworkOnline(getActivity())) {
                mProgressBar.setVisibility(View.VISIBLE);
                ButterKnife.apply(allViews, PkwSettings.DISABLE);
                mBtnReg.setEnabled(false);
                login();
            } else {
                mListener.showMessage(-1, R.string.msg_error_connection, false);
            }
        }
    }

    @OnClick(R.id.btn_registraion)
    public void onRegClick() {
        if (validateRegistration()) {
            if (ConnectionManager.isNetworkOnline(getActivity())) {
                mProgressBar.setVisibility(View.VISIBLE);
                ButterKnife.apply(allViews, PkwSettings.DISABLE);
                mBtnReg.setEnabled(false);
                signup();
            } else {
                mListener.showMessage(-1, R.string.msg_error_connection, false);
            }
        }
    }

    @OnClick(R.id.tv_restore_pass)
    public void openRestorePass() {
        // Opens the password-restore address from a string resource with ACTION_VIEW, which lets
        // the system choose an app such as a browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.restore_password_link)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.tv_tos)
    public void openTosLink() {
        if (mListener != null) {
            mListener.openInfoFragment();
        }
    }

    /**
     * The contract the host activity must fulfil; the fragment routes storage, collection
     * refreshes, dialogs and navigation through it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Updates savedSearches collection
         *
         * @param userToken              user token to get user's account
         * @param forceNewRequest        set {@code true} to force refresh saved searches data
         */
        void updateSavedSearchesCollection(String userToken, boolean forceNewRequest);

        /**
         * Updates current saved collection
         *
         * @param userToken user token to get user's account
         */
        void updateParkingCollection(String userToken);

        /**
         * Called with the server token after every successful login.
         */
        void updateDeviceToken(String token);

        /**
         * Shows message dialog with title resource and message resource ids passed
         */
        void showMessage(int title, int msg);

        /**
         * Shows message dialog with title resource, msg String
         */
        void showMessage(int title, String msg);

        /**
         * Shows message dialog with title resource, msg resource ids passed and closeOnDismiss passed
         */
        void showMessage(int title, int msg, boolean closeFragmentOnDismiss);

        /**
         * Called first in updateAccountData, before setProfileData.
         */
        void saveProfileData(String email, String token);

        /**
         * Login passes false as the second argument.
         */
        void setProfileData(String email, boolean photoUpload);

        /**
         * Called after this fragment has already disabled its controls.
         */
        void loginWithFacebook();

        /**
         * Called when the terms label is tapped.
         */
        void openInfoFragment();

        void closeFragment();
    }
}
