/*
 * Shows the signed-in account's email, read from the application's secured shared preferences, and
 * offers change-password and delete-account actions. onAttach requires the host activity to
 * implement OnFragmentInteractionListener. onCreateView then inflates and binds the views and
 * either fills in the email or asks the listener to close the fragment when no login is stored.
 * The click handlers cast the host to WelcomeActivity to reach its fragment manager and
 * deleteProfile. The progress methods toggle the bound progress bar so callers can show, hide or
 * query a busy state.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.ChangePasswordDialogFragment;
import de.evvono.util.AlertManager;

public class ProfileDetailFragment extends BaseFragment {


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; each view
     * lifecycle gets a new one.
     */
    private Unbinder unbinder;
    private View rootView;

    @BindView(R.id.tv_email_info)
    TextView mTvEmail;
    private OnFragmentInteractionListener mListener;


    public static ProfileDetailFragment newInstance() {
        ProfileDetailFragment fragment = new ProfileDetailFragment();
        return fragment;
    }

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_profile_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        getActivity().setTitle(Screens.PROFILE_DETAIL.getScreenTitle());
        // The "login" entry holds the email; the empty default stands for "not logged in", so a
        // missing key and an empty value are treated the same.
        String email = ((PkwApplication) this.getActivity().getApplication()).getSecuredSharedPreferences().getString("login", "");
        if (!TextUtils.isEmpty(email)) {
            mTvEmail.setText(email);
        } else {
            // Depends on mListener having been set in onAttach, which the lifecycle runs before
            // onCreateView.
            mListener.closeFragment();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the click listeners; calling it a second time throws
        // IllegalStateException from the binding.
        unbinder.unbind();
        rootView = null;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with the
            // host named in the rethrown message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        mListener = null;
    }

    @OnClick(R.id.tr_reset_pass)
    public void onResetPasswordClick() {
        // Assumes the host is a WelcomeActivity; any other host makes this cast throw
        // ClassCastException.
        FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
        ChangePasswordDialogFragment.newInstance().show(fm, "change_password_dialog");
    }

    @OnClick(R.id.tr_delete_acc)
    public void onDeleteProfileClick() {
        // Made final so the two anonymous listeners below can capture the activity and the dialog.
        final WelcomeActivity activity = (WelcomeActivity) getActivity();
        final Dialog dialog = new Dialog(activity);

        // The confirm action asks the activity to delete the profile, then closes the dialog.
        View.OnClickListener p_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteProfile();
                dialog.dismiss();
            }
        };
        View.OnClickListener n_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // Passes the dialog, the confirmation message and both buttons' labels and actions; the
        // decline action only dismisses.
        AlertManager.showTwoButtonsDialog(activity, dialog, R.string.delete_account_dialog_msg,
                R.string.delete_account_dialog_yes, p_btn_action, R.string.delete_account_dialog_no, n_btn_action);

    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Busy state is read back from visibility: after showProgress this is true, after hideProgress
     * it is false, and INVISIBLE would also count as not busy.
     */
    public boolean isInProgress() {
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Contract the host must implement; closeFragment is called when no login is stored.
     */
    public interface OnFragmentInteractionListener {
        void closeFragment();
    }
}
