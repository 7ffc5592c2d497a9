/*
 * Profile entry screen that switches between logged-out and logged-in layouts based on the stored
 * login email, and forwards navigation clicks to the host activity. newInstance stores a position
 * in the arguments, onCreate reads it back, and onCreateView reports it to the application before
 * binding views, setting the title and applying the login state. Logging out asks the listener to
 * clear data, then reruns checkLoginState so the layout updates at once. loadFragmentContent,
 * called through OnNavigationDrawableClosed, hides the progress bar and reveals the content
 * container.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.PkwSettings;
import de.evvono.R;
import de.evvono.enums.Screens;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.AlertManager;

import java.util.List;

/**
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends BaseFragment implements OnNavigationDrawableClosed {

    /**
     * Bundle key under which newInstance stores the position and onCreate reads it.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mPosition;

    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    private View rootView;


    @BindView(R.id.ll_profile_container)
    LinearLayout mLlContainer;

    @BindView(R.id.btn_login)
    Button mLoginBtn;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_email_info)
    TextView mTvEmail;

    /**
     * The email row, logout button and profile row, shown or hidden together depending on whether
     * a login is stored.
     */
    @BindViews({R.id.ll_email, R.id.btn_logout, R.id.tr_profile})
    List<View> authorizedViews;

    public static ProfileFragment newInstance(int position) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when the fragment is built by its no-argument constructor
        // alone, mPosition keeps its default.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        getActivity().setTitle(Screens.PROFILE.getScreenTitle());
        checkLoginState();
        return rootView;
    }

    /**
     * Any non-empty stored login hides the login button, shows the three authorized views and puts
     * the email in mTvEmail; an empty or missing value hides those views and shows the login
     * button.
     */
    private void checkLoginState() {
        String email = ((PkwApplication) this.getActivity().getApplication()).getSecuredSharedPreferences().getString("login", "");
        if (!TextUtils.isEmpty(email)) {
            mLoginBtn.setVisibility(View.GONE);
            // Runs PkwSettings.VISIBILITY on every view in authorizedViews with the value true;
            // the else branch passes false.
            ButterKnife.apply(authorizedViews, PkwSettings.VISIBILITY, Boolean.valueOf(true));
            mTvEmail.setText(email);
        } else {
            ButterKnife.apply(authorizedViews, PkwSettings.VISIBILITY, Boolean.valueOf(false));
            mLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        // true is passed as addToBackStack, so the login screen is opened with back-stack handling
        // requested.
        mListener.openLoginFragment(true);
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick() {
        mListener.clearProfileData();
        // The stored login is read again after the listener has run, so the layout reflects
        // whatever clearProfileData left in preferences.
        checkLoginState();
        AlertManager.showLogoutMessage(getActivity());
    }

    @OnClick(R.id.tr_info)
    public void onInfoClick() {
        mListener.openInfoFragment();
    }

    @OnClick(R.id.tr_profile)
    public void onProfileClick() {
        mListener.openProfileDetailFragment();
    }

    /**
     * The content container stays hidden behind the progress bar until this callback reveals it.
     */
    @Override
    public void loadFragmentContent() {
        mProgressBar.setVisibility(View.GONE);
        mLlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Navigation and data actions the host activity must provide; onAttach enforces this with a
     * cast.
     */
    public interface OnFragmentInteractionListener {
        void openInfoFragment();

        void openLoginFragment(boolean addToBackStack);

        void clearProfileData();

        void openProfileDetailFragment();

        void closeFragment();
    }
}
