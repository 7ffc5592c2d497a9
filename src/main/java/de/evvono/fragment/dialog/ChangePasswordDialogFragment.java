/*
 * Shows a no-title, non-cancelable dialog with a new password field and a confirmation field,
 * checks both locally, and sends them with the application's token through the password update
 * call. A click on OK runs validation first, then a connectivity check, and then locks every
 * control behind a progress bar before the request starts. The request callback either dismisses
 * the dialog and shows a success alert, or unlocks the controls and shows an error alert so the
 * user can retry. Views are bound in onCreateView and unbound in onDestroyView, so the view fields
 * are usable only between those two calls.
 */
package de.evvono.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.RestError;
import de.evvono.api.data.LoginData;
import de.evvono.interfaces.RequestListener;
import de.evvono.util.AlertManager;
import de.evvono.util.ConnectionManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class owns a change password form and is bind to a dialog to be shown
 *
 */
public class ChangePasswordDialogFragment extends DialogFragment {

    /**
     * Holds the view bindings made in onCreateView; it is released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * REST interface built in onCreateView from the application's secure adapter; only
     * change_password uses it.
     */
    private JsonApi api;

    @BindView(R.id.edt_password)
    EditText mEdtPassword;

    @BindView(R.id.edt_password_conf)
    EditText mEdtPasswordConf;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.btn_ok)
    Button mBtnOk;

    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    /**
     * Selects the extra check isEdtEmpty runs: CHK_PASS adds the length rule, and CHK_PASS_CONF
     * adds the match against the first field.
     */
    private static final byte CHK_PASS = 0;
    private static final byte CHK_PASS_CONF = 1;

    public static ChangePasswordDialogFragment newInstance() {

        return new ChangePasswordDialogFragment();
    }

    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return fragment as view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_change_password, container);
        unbinder = ButterKnife.bind(this, view);
        api = ((PkwApplication) getActivity().getApplication()).getSecureAdapter().create(JsonApi.class);

        // no cancel with back key
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Drops the bound view references and click listeners, so the view fields must not be
        // touched after this.
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, which the base class does after this method
        // returns; it removes the title bar above the layout.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {

        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window
        // exists by onStart and is stretched to full width and content height.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {

        // Validation shows its own field errors, so an invalid form simply stays open. When
        // offline, the dialog closes and the host, which must be a WelcomeActivity for the cast,
        // shows a connection error instead.
        if (validate()) {
            if (ConnectionManager.isNetworkOnline(getActivity())) {
                //lock view!
                mProgressBar.setVisibility(View.VISIBLE);
                // Disabling the fields and both buttons prevents a second request or an edit while
                // the first is in flight; only the failure callback undoes this via
                // unlockControls.
                mEdtPassword.setEnabled(false);
                mEdtPasswordConf.setEnabled(false);
                mBtnOk.setEnabled(false);
                mBtnCancel.setEnabled(false);

                change_password();
            } else {
                getDialog().dismiss();
                ((WelcomeActivity) getActivity()).showMessage(-1, R.string.msg_error_connection, false);
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        // Besides a successful request, this is the only way to close the dialog, since
        // setCancelable(false) disables back and outside taps.
        getDialog().dismiss();
    }

    /**
     * Disables progress bar and reactivates all the controls.
     */
    private void unlockControls() {
        // Reverses the lock set in onOkClick; it runs after a failed request so the user can
        // correct the input and retry.
        mProgressBar.setVisibility(View.GONE);
        mEdtPassword.setEnabled(true);
        mEdtPasswordConf.setEnabled(true);
        mBtnOk.setEnabled(true);
        mBtnCancel.setEnabled(true);
    }

    /**
     * Checks if both edittexts are valid.
     *
     * @return password and password confirmation are valid
     */
    private boolean validate() {

        // The && short-circuits: when the password field fails, the confirmation is not checked,
        // so only one field shows an error at a time.
        return !isEdtEmpty(mEdtPassword, CHK_PASS) && !isEdtEmpty(mEdtPasswordConf, CHK_PASS_CONF);
    }

    /**
     * Checks if the given edittext is empty or invalid and sets an error if needed.
     *
     * @param edt
     * @return true if the edittext is empty or invalid
     */
    private boolean isEdtEmpty(EditText edt, byte check_type) {

        // Despite the name, true means any failure: empty text, a password length outside 8..128,
        // or a confirmation that differs from the password. The checks run in that order and stop
        // at the first failure, which also takes focus; on success any old error is cleared.
        boolean isEmpty = true;

        if (TextUtils.isEmpty(edt.getText())) {
            edt.setError(getString(R.string.cont_error));
            edt.requestFocus();
        } else if (check_type == CHK_PASS && !isValidPass(edt)) {
            // isValidPass has already set the specific length error on the field.
            edt.requestFocus();
        } else if (check_type == CHK_PASS_CONF && !isPassConfirmed()) {
            edt.setError(getString(R.string.wrong_password_confirmation));
            edt.requestFocus();
        } else {
            edt.setError(null);
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * Asserts that the login password is valid.
     *
     * @param edt
     * @return true if password is valid
     */
    private boolean isValidPass(EditText edt) {
        boolean valid = false;
        CharSequence text = edt.getText();

        // The bounds are inclusive: 7 characters gives the too-short error, 8 and 128 pass, and
        // 129 gives the too-long error.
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
     * @return true if new password is confirmed
     */
    private boolean isPassConfirmed() {
        // Exact, case-sensitive comparison of both field contents; an empty confirmation never
        // reaches here because the empty check comes first.
        return TextUtils.equals(mEdtPassword.getText().toString(), mEdtPasswordConf.getText().toString());
    }

    private void change_password() {

        // Both the password and its confirmation are sent, so the server receives the confirmation
        // as well.
        LoginData loginData = new LoginData();
        loginData.setPassword(mEdtPassword.getText().toString());
        loginData.setPasswordConfirmation(mEdtPasswordConf.getText().toString());

        // The token is read from the application at send time.
        api.updatePassword(((PkwApplication) getActivity().getApplication()).getToken(), loginData, new RequestCallback<>(
                new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        getDialog().dismiss();
                        AlertManager.createDialog(getActivity(),
                                R.string.change_password_success_title,
                                R.string.change_password_success_msg,
                                false);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // An unauthorized reply makes the host clear its stored profile data
                        // before the error alert appears.
                        if (RestError.isUnauthorized(error)) {
                            ((WelcomeActivity) getActivity()).clearProfileData();
                        }

                        // Keeps a null or empty message out of the log call.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            Log.e("updatePassword failure", error.getMessage());
                        }
                        // Controls are re-enabled only on failure; on success the dialog is
                        // dismissed instead.
                        unlockControls();
                        AlertManager.createDialog(getActivity(),
                                R.string.dia_title_error_car_deleted,
                                R.string.login_error,
                                false);
                    }
                }));
    }
}
