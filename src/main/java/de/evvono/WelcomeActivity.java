/*
 * Hosts every screen of the app as a fragment in one content frame, with a navigation drawer and a
 * custom action bar whose buttons change with the fragment on top. Each fragment is pushed by
 * replaceFragment under a single tag that is both its fragment tag and its back-stack name, so
 * getVisibleFragment can find the top fragment from the last back-stack entry. Most callbacks act
 * only when that top fragment has the expected type. Parking and saved-search changes go to the
 * application's local collections first, then to the server when a login token exists; without a
 * token the UI is updated at once. The activity also handles Facebook login and sharing, deep
 * links and push extras, and forwards analytics calls to the application.
 */
package de.evvono;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import de.evvono.adapter.CustomDrawerAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.RestError;
import de.evvono.api.data.Brands;
import de.evvono.api.data.DrawerItem;
import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;
import de.evvono.api.data.PNRequest;
import de.evvono.api.data.ParkedCar;
import de.evvono.api.data.ParkingCollection;
import de.evvono.api.data.ParkingShortData;
import de.evvono.api.data.Result;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.SavedSearchShortData;
import de.evvono.api.data.SavedSearches;
import de.evvono.api.data.SavedSearchesCollection;
import de.evvono.api.data.Search;
import de.evvono.enums.Screens;
import de.evvono.fragment.CarValuationStep3;
import de.evvono.fragment.ContactFragment;
import de.evvono.fragment.DealerInfoFragment;
import de.evvono.fragment.ExtrasFragment;
import de.evvono.fragment.InfoFragment;
import de.evvono.fragment.LoginFragment;
import de.evvono.fragment.MainFragment;
import de.evvono.fragment.ParkingFragment;
import de.evvono.fragment.PriceCheckFragment;
import de.evvono.fragment.ProcurFragmentStep1;
import de.evvono.fragment.ProcurFragmentStep2;
import de.evvono.fragment.ProcurFragmentStep3;
import de.evvono.fragment.ProfileDetailFragment;
import de.evvono.fragment.ProfileFragment;
import de.evvono.fragment.ResultDetailFragment;
import de.evvono.fragment.ResultListFragment;
import de.evvono.fragment.SavedSearchesFragment;
import de.evvono.fragment.SavingSearchConfirmationFragment;
import de.evvono.fragment.dialog.SharingDialogFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.listener.SinglePickerDialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.interfaces.AnalyticsInterface;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.interfaces.ProcurementInterface;
import de.evvono.interfaces.RequestListener;
import de.evvono.service.RegistrationIntentService;
import de.evvono.util.AlertManager;
import de.evvono.util.AppRater;
import de.evvono.util.ConnectionManager;
import de.evvono.util.ParkingManager;
import de.evvono.util.Rewrites;
import de.evvono.util.SharingManager;
import de.evvono.util.StringUtils;
import de.evvono.view.InformativeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The many listener interfaces let fragments call back into this activity instead of into each
 * other. Because most callbacks look up the top fragment and check its type, a call that arrives
 * after the user has left the expected screen has no effect on the UI.
 */
public class WelcomeActivity extends FragmentActivity implements DialogListener, SinglePickerDialogListener, MainFragment.OnFragmentInteractionListener, ResultListFragment.OnFragmentInteractionListener, SavingSearchConfirmationFragment.OnFragmentInteractionListener, SavedSearchesFragment.OnFragmentInteractionListener, ResultDetailFragment.OnFragmentInteractionListener, ParkingFragment.OnFragmentInteractionListener, SharingDialogFragment.OnSharingListener, DealerInfoFragment.OnFragmentInteractionListener, ContactFragment.OnFragmentInteractionListener, AnalyticsInterface, ProcurementInterface, ExtrasFragment.OnFragmentInteractionListener, PriceCheckFragment.OnFragmentInteractionListener, InformativeViewPager.OnSwipeOutListener, LoginFragment.OnFragmentInteractionListener, ProfileFragment.OnFragmentInteractionListener, ProfileDetailFragment.OnFragmentInteractionListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.list_drawer)
    ListView mDrawerList;
    @BindView(R.id.title_text)
    TextView mTitleTextView;
    @BindView(R.id.left_drawer)
    RelativeLayout mLeftDrawer;

    @BindView(R.id.menu_btn)
    ImageButton mMenuBtn;

    /**
     * Shown only while a ResultListFragment is on top (see prepareMenu); holds list type, sort and
     * save-search buttons.
     */
    @BindView(R.id.result_btn_group)
    RelativeLayout mResultBtnGroup;
    /**
     * Shown only while a ResultDetailFragment is on top; holds the park and share buttons.
     */
    @BindView(R.id.details_btn_group)
    RelativeLayout mDetailBtnGroup;
    /**
     * Its tag holds an Integer state that onSaveSearchClick unboxes: 0 means the next click saves
     * the search, 1 means it deletes it.
     */
    @BindView(R.id.save_search_btn)
    ImageButton mSaveSearchBtn;
    /**
     * Replaces the save-search button while a request is pending; resetSaveSearchButton swaps them
     * back.
     */
    @BindView(R.id.pb_save_search)
    ProgressBar mPbSaveSearch;

    /**
     * Uses the same 0/1 tag scheme as the save-search button: 0 parks the car on click, 1 unparks
     * it.
     */
    @BindView(R.id.park_btn)
    ImageButton mSaveCarBtn;
    /**
     * Shown in place of the park button while a park or unpark request is pending.
     */
    @BindView(R.id.pb_parking)
    ProgressBar mPbParking;

    /**
     * Visible only for ContactFragment; it is disabled on click and stays disabled until the
     * fragment calls enableSendButton.
     */
    @BindView(R.id.send_btn)
    ImageButton mSendBtn;
    @BindView(R.id.list_type)
    ImageButton mListType;

    /**
     * Edit/delete controls for the parking and saved-search lists; shown by prepareActionBtn when
     * the list is non-empty.
     */
    @BindView(R.id.action_group)
    RelativeLayout mActionBtnGroup;
    @BindView(R.id.action_btn)
    ImageButton mActionBtn;
    /**
     * The visibility of this button doubles as the edit-mode flag: onActionBtnClick treats GONE as
     * not editing and VISIBLE as editing.
     */
    @BindView(R.id.cancel_btn)
    ImageButton mCancelBtn;

    /**
     * Exactly one of this login row and the email row is shown; setProfileData and
     * clearProfileData switch between them.
     */
    @BindView(R.id.ll_login_btn)
    LinearLayout mDrawerLoginBtnLL;
    @BindView(R.id.ll_email)
    LinearLayout mDrawerEmailLL;
    @BindView(R.id.tv_email_info)
    TextView mDrawerEmail;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Secured preferences supplied by the application; this class reads and writes the keys
     * "login", "token" and "result_zoomed" in it.
     */
    SharedPreferences sPref;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Two Mixpanel instances built from different token resources: one for general car events, one
     * for procurement events. Both are flushed in onDestroy.
     */
    private MixpanelAPI mixpanel;
    private MixpanelAPI mixpanelProcure;
    /**
     * Receives results forwarded from onActivityResult; the Facebook login and share callbacks
     * fire only through it.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot is false when another activity already sits below this one in the task. The
        // return below skips all binding and setup for the instance that is being closed.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                /** Started again from the launcher while the task already exists: close this instance **/
                finish();
                return;
            }
        }

        // Devices that StringUtils does not count as phones may rotate freely; phones keep the
        // orientation declared for the activity.
        if (!StringUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        setContentView(R.layout.activity_main);
        // ButterKnife fills the @BindView fields here, so no bound view may be touched before this
        // call.
        ButterKnife.bind(this);

        sPref = ((PkwApplication) this.getApplication()).getSecuredSharedPreferences();

        initNavigationDrawer();
        checkProfileData();

        // Only a fresh launch resets the back stack and opens drawer position 0; after recreation
        // the back stack that the FragmentManager restored is kept.
        if (savedInstanceState == null) {
            clearBackstack();
            ((PkwApplication) getApplication()).setColdStart(true);
            selectItem(0);
        }

        // The receiver object must exist before onResume registers it.
        initBroadcastReceiver();
        // The push registration service starts only when Play services report success; otherwise
        // checkPlayServices may show its error dialog instead.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        mixpanel = MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpanel_token));
        mixpanelProcure = MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpanel_procure_token));
        initFacebook();
        // Handles push extras or a deep-link URI in the launching intent; intents delivered later
        // go through onNewIntent.
        openCarByIntent(getIntent());
    }

    private void initBroadcastReceiver() {
        // Listens for the local "registrationComplete" broadcast, which onResume subscribes it to.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.getBoolean("sentTokenToServer", false);
            }
        };
    }

    private void initFacebook() {
        // The SDK is initialised before the CallbackManager and ShareDialog that depend on it are
        // created. The share callbacks only log the outcome.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        /* Share dialog callbacks */
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("shareDialog", "onSuccess");
            }

            @Override
            public void onCancel() {
                Log.i("shareDialog", "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i("shareDialog", "onError");
            }
        });
    }

    @Override
    public void loginWithFacebook() {
        List<String> permissionNeeds = Arrays.asList("email");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        LoginManager.getInstance()
                .registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(final LoginResult loginResults) {

                                final String token = loginResults.getAccessToken().getToken();
                                Log.i("LoginActivity", "access token received");
                                if(!TextUtils.isEmpty(token)) {
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            loginResults.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(JSONObject object, GraphResponse response) {
                                                    Log.i("LoginActivity", response.toString());
                                                    // optString returns an empty string when the field
                                                    // is missing, for example when the user refused the
                                                    // email permission, which leads to the error branch.
                                                    String email = object.optString("email");
                                                    Log.i("email", email);
                                                    if(!TextUtils.isEmpty(email)) {
                                                        // The Graph request is asynchronous, so the user may
                                                        // have left the login screen; the token is then
                                                        // discarded.
                                                        Fragment fragment = getVisibleFragment(null);
                                                        if (fragment instanceof LoginFragment) {
                                                            ((LoginFragment) fragment).loginWithToken(email, token);
                                                        }
                                                    }else{
                                                        showMessage(R.string.dia_title_error_car_deleted, R.string.facebook_email_problem);
                                                        unlockLoginFragmentControls();
                                                    }
                                                }
                                            });
                                    Bundle parameters = new Bundle();
                                    // Limits the Graph response to these four fields; only email
                                    // is read.
                                    parameters.putString("fields", "id,name,email,gender");
                                    request.setParameters(parameters);
                                    request.executeAsync();
                                }else{
                                    showMessage(R.string.dia_title_error_car_deleted, R.string.facebook_token_problem);
                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.e("dd", "facebook login canceled");
                                unlockLoginFragmentControls();
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Log.e("dd", "facebook login failed error");
                                // Prefers the SDK's own error text and falls back to a generic
                                // string when it is empty or null.
                                if(!TextUtils.isEmpty(e.getMessage())){
                                    showMessage(R.string.dia_title_error_car_deleted, e.getMessage());
                                }else{
                                    showMessage(R.string.dia_title_error_car_deleted, R.string.facebook_general_problem);
                                }
                                unlockLoginFragmentControls();
                            }
                        }
                );
    }

    private void unlockLoginFragmentControls(){
        // Does nothing unless LoginFragment is the top fragment.
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).unlockControls();
        }
    }

    /**
     *  SharedPreference saving
     */
    private void checkProfileData() {
        // The user counts as logged in only when both the stored email and the stored token are
        // non-empty; empty strings are the logged-out state written by clearProfileData.
        String email = sPref.getString("login", "");
        String token = sPref.getString("token", "");
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(token)) {
            setProfileData(email,false);
        }
    }

    @Override
    public void clearProfileData() {
        saveProfileData("", "");
        mDrawerLoginBtnLL.setVisibility(View.VISIBLE);
        mDrawerEmailLL.setVisibility(View.GONE);
    }

    @Override
    public void saveProfileData(String email, String token) {
        // commit writes synchronously, so the values are on disk before the method returns.
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("login", email);
        ed.putString("token", token);
        ed.commit();
    }

    @Override
    public void setProfileData(String email, boolean should_close_login_page) {
        // Updates the drawer header for a logged-in user. With should_close_login_page it also
        // pops LoginFragment if it is on top and toggles the drawer through onMenuClick.
        mDrawerLoginBtnLL.setVisibility(View.GONE);
        mDrawerEmailLL.setVisibility(View.VISIBLE);
        mDrawerEmail.setText(email);
        if(should_close_login_page) {
            if (this.getVisibleFragment(null) instanceof LoginFragment) {
                closeFragment();
            }
            onMenuClick();
        }
    }

    /**
     * Profile and login methods
     */
    public void deleteProfile() {
        // When offline it only shows a message, and the false flag keeps the fragment open. When
        // online it shows progress on ProfileDetailFragment and calls the delete endpoint with the
        // stored token.
        if (!ConnectionManager.isNetworkOnline(this)) {
            showMessage(-1, R.string.msg_error_connection, false);
        } else {
            Fragment f = getVisibleFragment(null);
            if (f instanceof ProfileDetailFragment) {
                ((ProfileDetailFragment) f).showProgress();
            }

            JsonApi api = ((PkwApplication) getApplication()).getSecureAdapter().create(JsonApi.class);
            WelcomeActivity activity = this;
            api.deleteProfile(((PkwApplication)getApplication()).getToken(), new RequestCallback<>(new RequestListener<Response>() {
                @Override
                public void onSuccess(Response response) {
                    clearProfileData();
                    Fragment f = getVisibleFragment(null);
                    if (f instanceof ProfileDetailFragment) {
                        ((ProfileDetailFragment) f).hideProgress();
                    }
                    // Closes the profile detail screen through the high-priority back path once
                    // the account is gone locally.
                    closeFragment();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // An unauthorized response means the token is invalid, so the local profile is
                    // cleared even though deletion failed.
                    if (RestError.isUnauthorized(error)) clearProfileData();
                    AlertManager.createDialog(activity, R.string.dia_title_error_car_deleted, getString(R.string.profile_deletion_error), true);

                    Fragment f = getVisibleFragment(null);
                    if (f instanceof ProfileDetailFragment) {
                        ((ProfileDetailFragment) f).hideProgress();
                    }
                }
            }));
        }
    }

    @Override
    public void updateSavedSearchesCollection(String token, boolean should_close_login_page) {
        // Called after login to upload the searches saved while logged out. With none to upload it
        // only closes the login screen when asked; otherwise saveSearch does that closing in its
        // success callback.
        SavedSearchesCollection savedSearchesCollection = ((PkwApplication) getApplication()).getLocalSearchesCollection();
        if(savedSearchesCollection.getSavedSearches().size() <= 0){
            if(should_close_login_page) {
                if (this.getVisibleFragment(null) instanceof LoginFragment) {
                    closeFragment();
                }
                onMenuClick();
            }
        }else {
            SavedSearches savedSearches = new SavedSearches();
            savedSearches.setSavedSearches(savedSearchesCollection.getSavedSearches());
            saveSearch(token, savedSearches, false, should_close_login_page);
        }
    }

    /**
     * Returns false without any request when neither the argument nor the application provides a
     * token, so callers can update the UI for a local-only change. Returns true once the request
     * is queued; the outcome arrives later in the callbacks.
     */
    private boolean saveSearch(String token, final SavedSearches savedSearches, final boolean showNotice, final boolean should_close_login_page) {
        if (TextUtils.isEmpty(token)) {
            token = ((PkwApplication) getApplication()).getToken();
            if(TextUtils.isEmpty(token)) return false;
        }

        JsonApi api = ((PkwApplication) getApplication()).getSecureAdapter().create(JsonApi.class);
        api.saveSearches(token, savedSearches, new RequestCallback<>(new RequestListener<SavedSearches>() {
            @Override
            public void onSuccess(SavedSearches retrievedSearches) {
                // showNotice marks a single save from the result list. The server returns the full
                // collection, which replaces the synced copy. The new search id is looked up by
                // matching the parameters of the first (only) search sent.
                if (showNotice) {
                    SavedSearchesCollection savedSearchesCollection = new SavedSearchesCollection();
                    savedSearchesCollection.setSearchCollection(retrievedSearches.getSavedSearches());
                    ((PkwApplication) getApplication()).setSyncSearchesCollection(savedSearchesCollection);
                    setSaveSearchIconOff();
                    resetSaveSearchButton();

                    Fragment f = getVisibleFragment(null);
                    if (f instanceof ResultListFragment) {
                        ((ResultListFragment) f).setSearchId(retrievedSearches.getIdBySearchParams(savedSearches.getSavedSearches().get(0).getSearch()));
                    }
                } else if(should_close_login_page){
                    if (WelcomeActivity.this.getVisibleFragment(null) instanceof LoginFragment) {
                        closeFragment();
                    }
                    onMenuClick();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (RestError.isUnauthorized(error)) clearProfileData();
                if (showNotice) resetSaveSearchButton();
                showRetrofitException(error);
            }
        }));

        return true;
    }


    /**
     * Save searches service callback
     */
    @Override
    public void manageSavedSearch(SavedSearch savedSearch, byte operation) {
        if (operation == 0) {
            List<SavedSearch> savedSearchList = new LinkedList<>();
            savedSearchList.add(savedSearch);

            SavedSearches savedSearches = new SavedSearches();
            savedSearches.setSavedSearches(savedSearchList);

            ((PkwApplication) getApplication()).getLocalSearchesCollection().addSearch(savedSearch, this);
            // false means there is no token: the search is saved locally only, so the button is
            // restored at once.
            if (!saveSearch(null, savedSearches, true, false)) {
                setSaveSearchIconOff();
                resetSaveSearchButton();
            }
        } else if (operation == 1) {

            SavedSearchShortData parkingSearchShortData = new SavedSearchShortData();
            List<String> ids = new LinkedList<>();

            String id = savedSearch.getId();
            ids.add(id);
            parkingSearchShortData.setSavedSearches(ids);

            ((PkwApplication) getApplication()).getLocalSearchesCollection().deleteSearch(savedSearch.getSearch(), this);
            // Without a token the deletion is local only, so the icon, button and notice are
            // handled here instead of in the server callback.
            if (!deleteSavedSearches(null, parkingSearchShortData, true)) {
                setSaveSearchIconOn();
                resetSaveSearchButton();
                AlertManager.showDeletedSearchNotification(this);
            }
        }
    }

    /**
     * With showNotice false this is the bulk delete from the saved-searches edit mode. The list is
     * hidden while the request runs, and both callbacks end edit mode and reload it. With
     * showNotice true it is a single delete from the result list, and the callbacks update the
     * action bar instead.
     */
    private boolean deleteSavedSearches(String token, final SavedSearchShortData savedSearchShortData, final boolean showNotice) {
        if (TextUtils.isEmpty(token)) {
            token = ((PkwApplication) getApplication()).getToken();
            if(TextUtils.isEmpty(token)) return false;
        }

        Fragment fragment = getVisibleFragment(null);
        // Hiding the list stops the user from changing the selection while the deletion is
        // pending.
        if (!showNotice && fragment instanceof SavedSearchesFragment) {
            ((SavedSearchesFragment) fragment).hideList();
        }

        JsonApi api = ((PkwApplication) getApplication()).getSecureAdapter().create(JsonApi.class);
        WelcomeActivity activity = this;
        api.deleteSavedSearches(token, savedSearchShortData, new RequestCallback<>(new RequestListener<SavedSearches>() {
            @Override
            public void onSuccess(SavedSearches retrievedSearches) {
                Fragment f = getVisibleFragment(null);

                // A single delete replaces the synced collection with the server's copy and flips
                // the button back to its save state.
                if (showNotice) {
                    SavedSearchesCollection savedSearchesCollection = new SavedSearchesCollection();
                    savedSearchesCollection.setSearchCollection(retrievedSearches.getSavedSearches());
                    ((PkwApplication) getApplication()).setSyncSearchesCollection(savedSearchesCollection);

                    setSaveSearchIconOn();
                    resetSaveSearchButton();

                    AlertManager.showDeletedSearchNotification(activity);
                } else {
                    ((PkwApplication) getApplication()).getSearchesCollection().setEditMode(false);
                    if (f instanceof SavedSearchesFragment) {
                        ((SavedSearchesFragment) f).updateSavedSearchesList();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Edit mode is cleared on failure too, so the list never stays stuck in selection
                // mode.
                if (RestError.isUnauthorized(error)) clearProfileData();
                ((PkwApplication) getApplication()).getSearchesCollection().setEditMode(false);
                Fragment f = getVisibleFragment(null);

                if (!showNotice) {
                    if (f instanceof SavedSearchesFragment) {
                        ((SavedSearchesFragment) f).updateSavedSearchesList();
                    }
                } else {
                    resetSaveSearchButton();
                    showRetrofitException(error);
                }
            }
        }));

        return true;
    }

    /**
     * Parking Car service callback
     */

    @Override
    public void updateParkingCollection(String token) {
        // Uploads the ids of cars parked while logged out. Entries that are null or have no result
        // are skipped. An empty local collection sends nothing.
        ParkingCollection localParkingCollection = ((PkwApplication) getApplication()).getLocalParkingCollection();
        if (localParkingCollection.getSavedCars().size() > 0) {
            List<Long> ids = new LinkedList<>();
            for (ParkedCar parkedCar : localParkingCollection.getSavedCars()) {
                if (parkedCar == null || parkedCar.getResult() == null) continue;
                long id = parkedCar.getResult().getId();
                ids.add(id);
            }
            ParkingShortData parkingShortData = new ParkingShortData();
            parkingShortData.setParkingSlots(ids);
            parkCars(token, parkingShortData, false);
        }
    }

    @Override
    public void manageCar(ParkedCar parkedCar, byte operation) {
        ParkingShortData parkingShortData = new ParkingShortData();
        List<Long> ids = new LinkedList<>();

        long id = parkedCar.getResult().getId();
        ids.add(id);
        parkingShortData.setParkingSlots(ids);

        if (operation == 0) {
            ((PkwApplication) getApplication()).getLocalParkingCollection().addCar(parkedCar, this);
            // The login prompt is offered only to a user without a token, only when the rating
            // prompt is not about to show, and only if the application says it has not been shown
            // yet. CountDownTimer(1000, 1000) fires onFinish about one second later, after the
            // parking notice.
            if(!((PkwApplication) getApplication()).isTokenExist()  && !AppRater.isRateWillShown(this) && ((PkwApplication) getApplication()).isOnParkSyncAlertNotShowedYet()){
                CountDownTimer t = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        showSyncPrompt();
                    }
                };
                t.start();
            }
            // No token: the car is parked locally only, so the icon and the fragment controls are
            // updated at once.
            if (!parkCars(null, parkingShortData, true)) {
                setSaveCarIconOff();
                Fragment f = getVisibleFragment(null);
                if(f instanceof ResultDetailFragment){
                    ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                }
                AlertManager.showParkedNotification(this);
            }
        } else if (operation == 1) {

            ((PkwApplication) getApplication()).getLocalParkingCollection().deleteCar(parkedCar.getResult(), this);
            // Same fallback for unparking without a token.
            if (!unparkCars(null, parkingShortData, true)) {
                setSaveCarIconOn();
                Fragment f = getVisibleFragment(null);
                if(f instanceof ResultDetailFragment){
                    ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                }
                AlertManager.showUnparkedNotification(this);
            }
        }
    }

    private void showSyncPrompt(){

        // A two-button dialog: the positive button opens the login form directly, and the negative
        // button only dismisses it.
        final Dialog dialog = new Dialog(this);
        View.OnClickListener p_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginFragment(true);
                dialog.dismiss();
            }
        };
        View.OnClickListener n_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        AlertManager.showTwoButtonsDialog(this, dialog, R.string.park_prompt,
                R.string.btn_login, p_btn_action,
                R.string.app_rate_btn_no, n_btn_action);
    }

    /**
     * The single unpark (showNotice true) comes from the detail screen; the bulk unpark (false)
     * comes from the parking list edit mode, whose list is hidden until the request finishes. It
     * returns false without a request when no token is available.
     */
    private boolean unparkCars(String token, final ParkingShortData parkingShortData, final boolean showNotice) {
        if (TextUtils.isEmpty(token)) {
            token = ((PkwApplication) getApplication()).getToken();
            if(TextUtils.isEmpty(token)) return false;
        }

        Fragment fragment = getVisibleFragment(null);
        if (!showNotice && fragment instanceof ParkingFragment) {
            ((ParkingFragment) fragment).hideList();
        }

        JsonApi api = ((PkwApplication) getApplication()).getSecureAdapter().create(JsonApi.class);
        WelcomeActivity activity = this;
        api.deleteCars(token, parkingShortData, new RequestCallback<>(new RequestListener<ParkingShortData>() {
            @Override
            public void onSuccess(ParkingShortData parkingShortData) {
                Fragment f = getVisibleFragment(null);

                // The server response is turned into a parking collection by ParkingManager and
                // replaces the synced copy.
                if (showNotice) {
                    ((PkwApplication) getApplication()).setSyncParkingCollection(ParkingManager.getParkingCollectionFromResponce(parkingShortData));
                    setSaveCarIconOn();

                    if(f instanceof ResultDetailFragment){
                        ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                    }

                    AlertManager.showUnparkedNotification(activity);
                } else {
                    ((PkwApplication) getApplication()).getParkingCollection().setEditMode(false);
                    if (f instanceof ParkingFragment) {
                        ((ParkingFragment) f).updateParkingList();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Edit mode is always turned off on failure, so the parking list leaves selection
                // mode whatever the source.
                if (RestError.isUnauthorized(error)) clearProfileData();
                ((PkwApplication) getApplication()).getParkingCollection().setEditMode(false);
                Fragment f = getVisibleFragment(null);

                if (!showNotice) {
                    if (f instanceof ParkingFragment) {
                        ((ParkingFragment) f).updateParkingList();
                    }
                } else {
                    resetParkButton();
                    if(f instanceof ResultDetailFragment){
                        ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                    }
                    showRetrofitException(error);
                }
            }
        }));
        return true;
    }

    /**
     * With showNotice false (bulk upload after login), success needs no UI work. Any failure still
     * shows an error dialog.
     */
    private boolean parkCars(String token, final ParkingShortData parkingShortData, final boolean showNotice) {

        if (TextUtils.isEmpty(token)) {
            token = ((PkwApplication) getApplication()).getToken();
            if(TextUtils.isEmpty(token)) return false;
        }

        JsonApi api = ((PkwApplication) getApplication()).getSecureAdapter().create(JsonApi.class);
        WelcomeActivity activity = this;
        api.parkCars(token, parkingShortData, new RequestCallback<>(new RequestListener<ParkingShortData>() {
            @Override
            public void onSuccess(ParkingShortData parkingShortData) {
                if (showNotice) {
                    ((PkwApplication) getApplication()).setSyncParkingCollection(ParkingManager.getParkingCollectionFromResponce(parkingShortData));

                    setSaveCarIconOff();
                    Fragment f = getVisibleFragment(null);
                    if(f instanceof ResultDetailFragment){
                        ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                    }
                    AlertManager.showParkedNotification(activity);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (RestError.isUnauthorized(error)) clearProfileData();
                if (showNotice) {
                    resetParkButton();
                    Fragment f = getVisibleFragment(null);
                    if(f instanceof ResultDetailFragment){
                        ((ResultDetailFragment) f).unlockControlsOnParkProgress();
                    }
                }
                showRetrofitException(error);
            }
        }));

        return true;
    }

    @Override
    public void updateDeviceToken(String token) {
        if (((PkwApplication)getApplication()).isDeviceIdExist()) {
            PNRequest pnRequest = new PNRequest();
            pnRequest.setToken(((PkwApplication)getApplication()).getDevicePnId());

            JsonApi api = ((PkwApplication)getApplication()).getSecureAdapter().create(JsonApi.class);
            api.setDeviceToken(token, pnRequest, new RequestCallback<Response>(new RequestListener<Response>() {
                @Override
                public void onSuccess(Response response) {
                }

                @Override
                public void onFailure(RetrofitError error) {
                    if (RestError.isUnauthorized(error)) clearProfileData();
                }
            }));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCarByIntent(intent);
    }

    /**
     * Routes, in order: the push extra for saved searches opens that screen with a "new" label;
     * magazine and catalog links open the web fragment; a numeric last path segment opens car
     * details; an autos link is rewritten into a search URI; any other URI with query parameters
     * becomes a search.
     */
    private void openCarByIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        // getInt defaults to 0 when the extra is missing.
        if(bundle != null && bundle.getInt(PkwSettings.PUSH_NOTIFICATION_ARG, 0) == PkwSettings.PUSH_NOTIFICATION_ACTION_SS) {
            setSaveSearchMenuNewLabel(true);
            selectItem(Screens.SAVED_SEARCHES.getScreenId());
            mDrawerList.setItemChecked(Screens.SAVED_SEARCHES.getScreenId(), true);
        }else {

            String action = intent.getAction();
            Uri uri = intent.getData();

            if (action != null && uri != null) {
                Log.i("Intent", action + " " + uri);

                // Magazine and catalog links both use the MAGAZINE screen and tag; only the title
                // differs.
                if (StringUtils.isMagazineLink(uri.toString()) || StringUtils.isKatalogLink(uri.toString())) {
                    clearBackstack();
                    PriceCheckFragment fragment = PriceCheckFragment.newInstance(Screens.MAGAZINE.getScreenId(),
                            uri.toString(), (StringUtils.isMagazineLink(uri.toString())) ? Screens.MAGAZINE.getScreenTitle() : R.string.title_section_autokatalog, true);

                    String fragment_tag = Screens.MAGAZINE.getScreenName();
                    resetActionBarFromEditMode();
                    replaceFragment(fragment, fragment_tag);
                    mDrawerList.setItemChecked(Screens.MAGAZINE.getScreenId(), true);
                    // The listener call carries id -333, so DrawerItemClickListener skips
                    // selectItem and the fragment pushed just above is not replaced.
                    mDrawerList.getOnItemClickListener().onItemClick(mDrawerList, mDrawerList.getChildAt(Screens.MAGAZINE.getScreenId()), Screens.MAGAZINE.getScreenId(), -333);
                    return;
                }
                // Example: a URI ending in "/12345" parses to 12345 and opens car details. A
                // segment such as "golf" throws NumberFormatException, is logged, and car_ids
                // stays null.
                Long car_ids = null;
                String last_part = uri.getLastPathSegment();
                try {
                    car_ids = Long.parseLong(last_part);
                } catch (Exception e) {
                    Log.e("onCarOpenedByIntent E", e.getMessage());
                }
                if (car_ids != null) {
                    clearBackstack();
                    // The detail screen is told whether the car is already in the parking
                    // collection, which sets the park button's state.
                    openCarDetails(car_ids, (((PkwApplication) getApplication()).getParkingCollection().isAlreadySaved(car_ids)));
                } else if (StringUtils.isAutosLink(uri.toString())) {
                    // The last path segment is looked up in Rewrites under the "/autos/" prefix,
                    // and the value is appended to a fixed host to form a URI whose query
                    // parameters describe the search.
                    String url_prototype = "http://www.autoportal.example" + Rewrites.getValueByKey("/autos/" + last_part);
                    Uri new_uri = Uri.parse(url_prototype).buildUpon().build();
                    onParamsUriClick(new_uri);
                } else if(last_part!=null && uri.getQueryParameterNames().size() > 0)
                    onParamsUriClick(uri);
            }
        }

    }

    /**
     * Clears the back stack first so the result list becomes the only entry, then fills a Search
     * from the URI's query.
     */
    private void onParamsUriClick(Uri uri) {
        clearBackstack();
        Search search = new Search();
        search.setParamsFromUri(uri);
        openResultFragment(search, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        Adjust.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the registration done after super.onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        Adjust.onPause();
        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((PkwApplication) getApplication()).isNewPage(-1);
        ((PkwApplication) getApplication()).setColdStart(true);
        if (mixpanel != null) mixpanel.flush();
        if (mixpanelProcure != null) mixpanelProcure.flush();
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds an entry whenever the saved bundle would otherwise be empty, so the state saved by
        // this activity always contains at least one key.
        if (outState.isEmpty()) outState.putBoolean("bug:fix", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login and share callbacks registered on
        // callbackManager would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        Fragment fragment = getVisibleFragment(null);
        if (fragment != null && fragment instanceof DialogListener && obj.id != -1) {
            ((DialogListener) fragment).onFinishDialog(obj);
        } else if (fragment instanceof ContactFragment) {
            onBackPressed();
        } else if (obj.id == 999) {
            onBackPressed();
        }
    }

    @Override
    public void onFinishDialog(int answerId, String value) {
        Fragment fragment = getVisibleFragment(null);
        if (fragment != null && fragment instanceof SinglePickerDialogListener && answerId != -1) {
            ((SinglePickerDialogListener) fragment).onFinishDialog(answerId, value);
        }
    }

    @OnClick(R.id.menu_btn)
    public void onMenuClick() {
        hideKeyboard(mDrawerList);

        if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
            mDrawerLayout.closeDrawer(mLeftDrawer);
        } else {
            mDrawerLayout.openDrawer(mLeftDrawer);
        }
    }

    @OnClick(R.id.list_type)
    public void onViewTypeClick() {
        boolean isZoomedNow = getIsListZoomed();
        sendUiClickedAnalytics(getString(R.string.analytics_actionbar_result_type));

        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof ResultListFragment) {
            SharedPreferences.Editor ed = sPref.edit();

            if (isZoomedNow) {
                mListType.setImageResource(R.drawable.ic_zoomed_list);
            } else {
                mListType.setImageResource(R.drawable.ic_simle_list);
            }

            ed.putBoolean("result_zoomed", !isZoomedNow);
            ed.commit();

            ((ResultListFragment) fragment).changeViewType((isZoomedNow) ? false : true);
        }
    }

    @OnClick(R.id.sort_btn)
    public void onSortClick() {
        sendUiClickedAnalytics(getString(R.string.analytics_actionbar_sort));
        Fragment fragment = getVisibleFragment(null);
        // Sorting opens only when the result list reports that sorting is available.
        if (fragment instanceof ResultListFragment && ((ResultListFragment) fragment).isSortingAvailable()) {
            ((ResultListFragment) fragment).openSortDialog();
        }
    }

    @OnClick(R.id.save_search_btn)
    public void onSaveSearchClick(View v) {
        mSaveSearchBtn.setVisibility(View.INVISIBLE);
        mPbSaveSearch.setVisibility(View.VISIBLE);
        sendUiClickedAnalytics(getString(R.string.analytics_actionbar_save_search));
        Fragment fragment = getVisibleFragment(null);
        int btn_state = (int) v.getTag();
        if (btn_state == 0) {
            if (fragment instanceof ResultListFragment) ((ResultListFragment) fragment).saveThisSearch();
        } else {
            if (fragment instanceof ResultListFragment) ((ResultListFragment) fragment).deleteThisSearch();
        }
    }

    @OnClick(R.id.park_btn)
    public void onSaveCarClick(View v) {
        mSaveCarBtn.setVisibility(View.INVISIBLE);
        mPbParking.setVisibility(View.VISIBLE);

        sendUiClickedAnalytics(getString(R.string.analytics_actionbar_park));
        Fragment fragment = getVisibleFragment(null);
        int btn_state = (int) v.getTag();
        if (btn_state == 0) {
            if (fragment instanceof ResultDetailFragment) ((ResultDetailFragment) fragment).saveThisCar();
        } else {
            if (fragment instanceof ResultDetailFragment) ((ResultDetailFragment) fragment).deleteThisCar();
        }
    }

    @OnClick(R.id.share_btn)
    public void onShareClick() {
        sendUiClickedAnalytics(getString(R.string.analytics_actionbar_share));
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof ResultDetailFragment) {
            ((ResultDetailFragment) fragment).lockOrientationListener();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        SharingDialogFragment.newInstance().show(fragmentManager, "sharing_dialog");
    }

    @OnClick(R.id.action_btn)
    public void onActionBtnClick() {

        // Both collections are fetched, but only the one matching the top fragment is used.
        SavedSearchesCollection savedSearchesCollection = ((PkwApplication) getApplication()).getSearchesCollection();
        ParkingCollection parkingCollection = ((PkwApplication) getApplication()).getParkingCollection();
        Fragment fragment = getVisibleFragment(null);

        if(mCancelBtn.getVisibility() == View.GONE) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mActionBtn.setImageResource(R.drawable.ic_trash);
            mMenuBtn.setVisibility(View.GONE);

            if (fragment instanceof SavedSearchesFragment) {
                savedSearchesCollection.setEditMode(true);
                ((SavedSearchesFragment) fragment).refreshList();
            } else if (fragment instanceof ParkingFragment) {
                parkingCollection.setEditMode(true);
                ((ParkingFragment) fragment).refreshList();
            }

        }else{
            mCancelBtn.setVisibility(View.GONE);
            mActionBtn.setImageResource(R.drawable.ic_action_edit);
            mMenuBtn.setVisibility(View.VISIBLE);

            if (fragment instanceof SavedSearchesFragment) {
                onSaveBtnClick(savedSearchesCollection, (SavedSearchesFragment) fragment);
            } else if (fragment instanceof ParkingFragment) {
                onParkBtnClick(parkingCollection, (ParkingFragment) fragment);
            }
        }
    }

    /**
     * Logged out: checked searches are deleted locally and the list is rebuilt at once. Logged in:
     * the ids of checked searches go to the server, and deleteSavedSearches ends edit mode in its
     * callbacks.
     */
    private void onSaveBtnClick(SavedSearchesCollection savedSearchesCollection, SavedSearchesFragment savedSearchesFragment){

        // The action button stays hidden until prepareMenu shows it again for a non-empty list.
        mActionBtn.setVisibility(View.GONE);
        if (!((PkwApplication) getApplication()).isTokenExist()) {
            savedSearchesCollection.deleteChecked(this);
            savedSearchesCollection.setEditMode(false);
            savedSearchesFragment.initList(null);
            savedSearchesFragment.manageViewVisibility();
        } else {
            SavedSearchShortData savedSearchShortData = new SavedSearchShortData();
            List<String> ids = new LinkedList<>();
            for (SavedSearch savedSearch : savedSearchesCollection.getSavedSearches()) {
                if (savedSearch == null || !savedSearch.isChecked()) continue;
                String id = savedSearch.getId();
                ids.add(id);
            }
            savedSearchShortData.setSavedSearches(ids);
            deleteSavedSearches(((PkwApplication) getApplication()).getToken(), savedSearchShortData, false);
        }
    }


    /**
     * Same two paths as onSaveBtnClick, for parked cars. Null entries and unchecked entries are
     * skipped when collecting ids.
     */
    private void onParkBtnClick(ParkingCollection parkingCollection, ParkingFragment parkingFragment){

        mActionBtn.setVisibility(View.GONE);
        if (!((PkwApplication) getApplication()).isTokenExist()) {
            parkingCollection.deleteChecked(this);
            parkingCollection.setEditMode(false);
            parkingFragment.initList(null);
            parkingFragment.manageViewVisibility();
        } else {
            ParkingShortData parkingShortData = new ParkingShortData();
            List<Long> ids = new LinkedList<>();
            for (ParkedCar parkedCar : parkingCollection.getSavedCars()) {
                if (parkedCar == null || !parkedCar.isChecked()) continue;
                long id = parkedCar.getResult().getId();
                ids.add(id);
            }
            parkingShortData.setParkingSlots(ids);
            unparkCars(((PkwApplication) getApplication()).getToken(), parkingShortData, false);
        }

    }

    @Override
    @OnClick(R.id.cancel_btn)
    public void onCancelBtnClick() {
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof SavedSearchesFragment) {
            ((PkwApplication) getApplication()).getSearchesCollection().unmarkSelection();
            ((SavedSearchesFragment) fragment).refreshList();
        } else if (fragment instanceof ParkingFragment) {
            ((PkwApplication) getApplication()).getParkingCollection().unmarkSelection();
            ((ParkingFragment) fragment).refreshList();
        }

        mCancelBtn.setVisibility(View.GONE);
        mActionBtn.setImageResource(R.drawable.ic_action_edit);
        mMenuBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.send_btn)
    public void onSendBtnClick() {
        mSendBtn.setEnabled(false);
        mSendBtn.setClickable(false);
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof ContactFragment) {
            ((ContactFragment) fragment).sendClick();
        }
    }

    @Override
    public void enableSendButton(){
        mSendBtn.setEnabled(true);
        mSendBtn.setClickable(true);
    }

    @OnClick(R.id.ll_login_btn)
    public void onLoginBtnClick(){
        openLoginFragment(false);
    }

    @OnClick(R.id.ll_email)
    public void onLoginContainerClick(){
    }

    /**
     * Chooses which action-bar buttons to show from the type of the top fragment. With an empty
     * back stack nothing is changed.
     */
    private void prepareMenu() {
        Fragment fragment = getVisibleFragment(null);
        if (fragment != null) {
            if (fragment instanceof ResultListFragment) {
                mResultBtnGroup.setVisibility(View.VISIBLE);
                mListType.setImageResource((getIsListZoomed()) ? R.drawable.ic_simle_list : R.drawable.ic_zoomed_list);
                mDetailBtnGroup.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                resetActionBarFromEditMode();
            } else if (fragment instanceof ResultDetailFragment) {
                mDetailBtnGroup.setVisibility(View.VISIBLE);
                mResultBtnGroup.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                resetActionBarFromEditMode();
            } else if (fragment instanceof ContactFragment) {
                mSendBtn.setVisibility(View.VISIBLE);
                mResultBtnGroup.setVisibility(View.GONE);
                mDetailBtnGroup.setVisibility(View.GONE);
                resetActionBarFromEditMode();
            } else if(fragment instanceof SavedSearchesFragment){
                // The list screens show their edit button only when their collection has entries.
                prepareActionBtn(((PkwApplication) getApplication()).getSearchesCollection().getSavedSearches().size());
            } else if (fragment instanceof ParkingFragment){
                prepareActionBtn(((PkwApplication) getApplication()).getParkingCollection().getSavedCars().size());
            }else {
                mSendBtn.setVisibility(View.GONE);
                mDetailBtnGroup.setVisibility(View.GONE);
                mResultBtnGroup.setVisibility(View.GONE);
                resetActionBarFromEditMode();
            }
        }
    }

    /**
     * While edit mode is active (cancel visible), the menu button stays hidden so the drawer
     * cannot be opened mid-selection.
     */
    private void prepareActionBtn(int element_count){
        if(element_count > 0){
            mActionBtn.setVisibility(View.VISIBLE);
            mActionBtnGroup.setVisibility(View.VISIBLE);
            if(mCancelBtn.getVisibility() == View.VISIBLE)
                mMenuBtn.setVisibility(View.GONE);
        }else{
            mMenuBtn.setVisibility(View.VISIBLE);
            mActionBtn.setVisibility(View.GONE);
        }
        mResultBtnGroup.setVisibility(View.GONE);
        mDetailBtnGroup.setVisibility(View.GONE);
        mSendBtn.setVisibility(View.GONE);
    }


    /**
     * Leaves edit mode in the action bar only; the collections' own edit flags are not touched
     * here.
     */
    private void resetActionBarFromEditMode(){
        mCancelBtn.setVisibility(View.GONE);
        mActionBtn.setImageResource(R.drawable.ic_action_edit);
        mMenuBtn.setVisibility(View.VISIBLE);
        mActionBtnGroup.setVisibility(View.GONE);
    }

    /**
     * List order defines the drawer positions that selectItem compares with Screens ids, so
     * reordering items requires matching Screens ids. Nine entries; only the bank entry has a
     * second icon.
     */
    private List<DrawerItem> initDrawerMenuData() {
        List<DrawerItem> dataList = new ArrayList<DrawerItem>();
        dataList.add(new DrawerItem(getString(R.string.title_section_search), R.drawable.ic_search, -1, false, true));
        dataList.add(new DrawerItem(getString(R.string.title_section_procurement), R.drawable.ic_procurement, -1, false, false));

        dataList.add(new DrawerItem(getString(R.string.title_section_car_val), R.drawable.ic_car_valuation, -1, false, false));
        dataList.add(new DrawerItem(getString(R.string.title_section_parking), R.drawable.ic_parking, -1, false, false));
        dataList.add(new DrawerItem(getString(R.string.title_section_saving_search), R.drawable.ic_saved_search, -1, false, false));
        dataList.add(new DrawerItem(getString(R.string.targo_menu), R.drawable.ic_targo, R.drawable.targo_bw, false, false));
        dataList.add(new DrawerItem(getString(R.string.title_section_magazine), R.drawable.ic_magazine, -1, false, false));
        dataList.add(new DrawerItem(getString(R.string.title_section_price_check), R.drawable.ic_price_check, -1, false, false));
        dataList.add(new DrawerItem(getString(R.string.title_section_imprint), R.drawable.ic_info, -1, false, false));

        return dataList;
    }

    private void initNavigationDrawer() {
        // Builds the drawer list from initDrawerMenuData and installs a toggle whose callbacks
        // keep the action bar and the top fragment in step with the drawer.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        List<DrawerItem> mDrawerItems = initDrawerMenuData();
        CustomDrawerAdapter adapter = new CustomDrawerAdapter(this, R.layout.list_item_drawer, mDrawerItems);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // Once the drawer is fully closed, the top fragment may load content it deferred
                // while the drawer was open.
                prepareMenu();
                Fragment fragment = getVisibleFragment(null);
                if (fragment != null && fragment instanceof OnNavigationDrawableClosed) {
                    OnNavigationDrawableClosed fListener = (OnNavigationDrawableClosed) fragment;
                    fListener.loadFragmentContent();
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                prepareMenu();
                // Opening the drawer refreshes the saved-searches "new" label.
                checkUpdatesInSavedSearches();
            }

            /** Called when a drawer is sliding */
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Any drag of the drawer hides the keyboard.
                hideKeyboard(mDrawerList);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * id -333 marks a programmatic click: the item is checked by the caller, and no screen change
     * is made here.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {

            if (id != -333) {
                selectItem(position);
            }
        }
    }

    private void checkUpdatesInSavedSearches() {
        // The label is shown only for a logged-in user whose saved searches report a delta.
        if (((PkwApplication) getApplication()).isTokenExist() && ((PkwApplication) getApplication()).getSearchesCollection().hasDelta()) {
            setSaveSearchMenuNewLabel(true);
        } else {
            setSaveSearchMenuNewLabel(false);
        }
    }

    /**
     * The tag serves as both the fragment tag and the back-stack name; getVisibleFragment depends
     * on this pairing. commitAllowingStateLoss lets transactions run after state is saved, and
     * executePendingTransactions makes the new fragment visible to prepareMenu.
     */
    private void replaceFragment(Fragment fragment, String fragment_tag) {
        android.app.FragmentManager fragmentManager = getFragmentManager();

        Fragment current_fragment = getVisibleFragment(fragmentManager);
        // A LoginFragment is dropped from the back stack before the next screen is pushed, so back
        // never returns to the login form. The exception is when the next fragment is an
        // InfoFragment or the info screen.
        if (current_fragment instanceof LoginFragment && !(fragment instanceof InfoFragment || Screens.INFO.isThisScreen(fragment_tag))) {
            fragmentManager.beginTransaction().remove(current_fragment).commitAllowingStateLoss();
            fragmentManager.popBackStackImmediate();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content_frame, fragment, fragment_tag);
        ft.addToBackStack(fragment_tag);
        ft.commitAllowingStateLoss();
        // Also runs a clearBackstack pop queued just before, so the stack is empty before the new
        // entry is added.
        fragmentManager.executePendingTransactions();

        prepareMenu();
    }

    /**
     * Three paths: the bank entry opens an external link and restores the previous check;
     * procurement and car valuation while offline show an error and restore the previous check;
     * any other position opens its screen when the application accepts it as a new page. A
     * position matching no branch only closes the drawer.
     */
    private void selectItem(int position) {

        if (position == Screens.TARGOBANK.getScreenId()) {
            Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_targo_menu)));
            sendTargoAnalytics(getString(R.string.analytics_event_targo_menu));
            // A price of 0 makes openBankExternalLink use its default amount.
            openBankExternalLink(0);
            // Закрываем панель меню
            mDrawerLayout.closeDrawer(mLeftDrawer);
            // Выделяем ранее выбранную страницу
            int old_index = ((PkwApplication) getApplication()).getPreviousPosition();
            // Example: if the previous position is larger than the profile id, the main entry is
            // checked instead, otherwise the previous position itself.
            mDrawerList.setItemChecked((old_index > Screens.PROFILE.getScreenId()) ? Screens.MAIN.getScreenId() : old_index, true);
            return;
        }
        if((position == Screens.PROCUREMENT.getScreenId() || position == Screens.CAR_VAL.getScreenId()) && !ConnectionManager.isNetworkOnline(this)){
            AlertManager.createDialog(this, -1, R.string.msg_error_connection, false);
            // Закрываем панель меню
            mDrawerLayout.closeDrawer(mLeftDrawer);
            // Выделяем ранее выбранную страницу
            int old_index = ((PkwApplication) getApplication()).getPreviousPosition();
            mDrawerList.setItemChecked((old_index > Screens.PROFILE.getScreenId()) ? Screens.MAIN.getScreenId() : old_index, true);
            // Вызываем переход на выделеную страницу
            mDrawerList.getOnItemClickListener().onItemClick(this.mDrawerList, this.mDrawerList.getChildAt(old_index), old_index, -333);
        }else {
            // -1 is ignored, and the application's isNewPage check decides whether the screen is
            // rebuilt.
            if (position != -1 && ((PkwApplication) getApplication()).isNewPage(position)) {
                if (position == Screens.MAIN.getScreenId()) {
                    initFragmentByScreen(position, Screens.MAIN, MainFragment.newInstance(position));
                } else if (position == Screens.PROCUREMENT.getScreenId()) {
                    initFragmentByScreen(position, Screens.PROCUREMENT, ProcurFragmentStep1.newInstance(position, Screens.PROCUREMENT.getScreenId()));
                } else if (position == Screens.CAR_VAL.getScreenId()) {
                    initFragmentByScreen(position, Screens.CAR_VAL, ProcurFragmentStep1.newInstance(position, Screens.CAR_VAL.getScreenId()));
                } else if (position == Screens.PARKING.getScreenId()) {
                    initFragmentByScreen(position, Screens.PARKING, ParkingFragment.newInstance(position));
                }  else if (position == Screens.SAVED_SEARCHES.getScreenId()) {
                    initFragmentByScreen(position, Screens.SAVED_SEARCHES, SavedSearchesFragment.newInstance(position));
                } else if (position == Screens.MAGAZINE.getScreenId()) {
                    initFragmentByScreen(position, Screens.MAGAZINE, PriceCheckFragment.newInstance(position, getString(R.string.magazine_url), Screens.MAGAZINE.getScreenTitle(), false));
                } else if (position == Screens.PRICE_CHECK.getScreenId()) {
                    initFragmentByScreen(position, Screens.PRICE_CHECK, PriceCheckFragment.newInstance(position, getString(R.string.price_check_url), Screens.PRICE_CHECK.getScreenTitle(), false));
                }  else if (position == Screens.PROFILE.getScreenId()) {
                    initFragmentByScreen(position, Screens.PROFILE, ProfileFragment.newInstance(position));
                }
            }
            mDrawerLayout.closeDrawer(mLeftDrawer);
        }
    }

    private void initFragmentByScreen(int position, Screens screen, Fragment fragment) {
        // Выделяем выбранную страницу
        ((CustomDrawerAdapter) this.mDrawerList.getAdapter()).setSelected(getString(screen.getScreenTitle()));
        // Edit mode is reset before the new screen is pushed, so its action bar starts in the
        // normal state.
        resetActionBarFromEditMode();
        // Открываем фрагмент
        replaceFragment(fragment, screen.getScreenName());
        // Выделяем выбранный элемент в списке
        this.mDrawerList.setItemChecked(position, true);
    }

    private void setSaveSearchMenuNewLabel(boolean has_new) {
        ((CustomDrawerAdapter) mDrawerList.getAdapter()).setNew(getString(Screens.SAVED_SEARCHES.getScreenTitle()), has_new);
    }

    @Override
    public void onBackPressedHighPriority() {
        doubleBackToExitPressedOnce = false;
        this.onBackPressed();
    }

    /**
     * Set when a back press pops a fragment and cleared by a Handler 1000 ms later; while it is
     * set, further back presses are ignored.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        android.app.FragmentManager fm = getFragmentManager();
        int fragments_count = fm.getBackStackEntryCount();
        if (!doubleBackToExitPressedOnce) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);

            if (fragments_count > 1) {
                // The flag is set before the fragment checks, so a press consumed by the web
                // view's own history or blocked by a busy fragment also blocks further presses for
                // one second.
                doubleBackToExitPressedOnce = true;
                Fragment current_fragment = getVisibleFragment(fm);
                boolean shouldRefreeshResultList = false;
                if (current_fragment instanceof PriceCheckFragment) {
                    if (((PriceCheckFragment) current_fragment).canGoBack()) {
                        ((PriceCheckFragment) current_fragment).goBack();
                        return;
                    }
                } else if (current_fragment instanceof ContactFragment) {
                    if (!((ContactFragment) current_fragment).isClosable())
                        return;
                }else if (current_fragment instanceof ProfileDetailFragment) {
                    if (((ProfileDetailFragment) current_fragment).isInProgress())
                        return;
                } else if(current_fragment instanceof ResultDetailFragment) {
                    // Both the detail and parking screens can ask for the result list to be
                    // refreshed once they close.
                    shouldRefreeshResultList = ((ResultDetailFragment) current_fragment).refreshResultsOnFail();
                    if (((ResultDetailFragment) current_fragment).isScreenLocked()) return;
                } else if(current_fragment instanceof ParkingFragment) {
                    shouldRefreeshResultList = ((ParkingFragment) current_fragment).refreshResultsOnFail();
                }
                // The fragment is removed explicitly and its entry is popped immediately, so
                // getVisibleFragment sees the previous entry right away.
                fm.beginTransaction().remove(current_fragment).commitAllowingStateLoss();
                fm.popBackStackImmediate();
                System.gc();
                // The revealed fragment reloads its content, and the drawer check follows its tag.
                loadPreviousFragment(shouldRefreeshResultList);
                resetActionBarFromEditMode();
                prepareMenu();
            } else {
                finish();
            }
        }
    }

    private void clearBackstack() {
        // Pops every entry, including the first. The pop is queued, not immediate, and runs with
        // the next executed transactions, such as executePendingTransactions in replaceFragment.
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The toggle gets configuration changes only when an action bar exists.
        if (mDrawerToggle != null && getActionBar() != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the top back-stack entry, or null for an
     * empty stack. A null argument means the activity's own android.app FragmentManager; dialogs
     * shown through the support manager are never returned.
     */
    public Fragment getVisibleFragment(android.app.FragmentManager fragmentManager) {

        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        int fragments_count = fragmentManager.getBackStackEntryCount();
        Fragment fragment = null;
        if (fragments_count > 0) {
            android.app.FragmentManager.BackStackEntry backEntry = fragmentManager
                    .getBackStackEntryAt(fragments_count - 1);
            String tag = backEntry.getName();
            fragment = fragmentManager.findFragmentByTag(tag);
        }
        return fragment;
    }

    /**
     * Runs after a pop. The revealed fragment reloads, result screens get the refresh flag, and
     * the drawer check is set from the tag group. Example: a PROCUREMENT2 tag checks the
     * procurement entry, while result, detail and contact tags fall to the main entry.
     */
    public void loadPreviousFragment(boolean shouldRefreshResultList) {
        Fragment fragment = getVisibleFragment(null);

        if (fragment != null) {

            if (fragment instanceof OnNavigationDrawableClosed) {
                OnNavigationDrawableClosed fListener = (OnNavigationDrawableClosed) fragment;
                fListener.loadFragmentContent();
            }

            if (fragment instanceof ResultListFragment) {
                if (shouldRefreshResultList) ((ResultListFragment) fragment).onRefresh();
            }

            if (fragment instanceof ResultDetailFragment) {
                if (shouldRefreshResultList) ((ResultDetailFragment) fragment).setShouldShowMsgOnBadCar(true);
            }

            String fragment_tag = fragment.getTag();
            if (Screens.PROCUREMENT.isThisScreen(fragment_tag) || Screens.PROCUREMENT2.isThisScreen(fragment_tag) || Screens.PROCUREMENT3.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.PROCUREMENT);
            } else if (Screens.CAR_VAL.isThisScreen(fragment_tag) || Screens.CAR_VAL2.isThisScreen(fragment_tag) || Screens.CAR_VAL3.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.CAR_VAL);
            } else if (Screens.PARKING.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.PARKING);
            } else if (Screens.SAVED_SEARCHES.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.SAVED_SEARCHES);
            } else if (Screens.MAGAZINE.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.MAGAZINE);
            } else if (Screens.PRICE_CHECK.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.PRICE_CHECK);
            }  else if (Screens.PROFILE.isThisScreen(fragment_tag) || Screens.PROFILE_DETAIL.isThisScreen(fragment_tag) || Screens.INFO.isThisScreen(fragment_tag)) {
                markMenuByScreen(Screens.PROFILE);
            } else {
                markMenuByScreen(Screens.MAIN);
            }
        }
    }

    private void markMenuByScreen(Screens screen) {
        // Checking an item also closes the drawer, which triggers onDrawerClosed and prepareMenu.
        int menu_index = screen.getScreenId();
        ((CustomDrawerAdapter) this.mDrawerList.getAdapter()).setSelected(getString(screen.getScreenTitle()));
        this.mDrawerList.setItemChecked(menu_index, true);
        this.mDrawerLayout.closeDrawer(this.mLeftDrawer);
    }

    @Override
    public void openResultFragment(Search s, SavedSearch ss) {
        ResultListFragment fragment = ResultListFragment.newInstance(Screens.RESULT.getScreenId(), s, ss);
        replaceFragment(fragment, Screens.RESULT.getScreenName());
        markMenuByScreen(Screens.MAIN);
    }

    @Override
    public void openExtraSearchFragment(boolean isMainSearchEmpty) {
        ExtrasFragment fragment = ExtrasFragment.newInstance(Screens.EXTRAS.getScreenId(), isMainSearchEmpty);
        replaceFragment(fragment, Screens.EXTRAS.getScreenName());
    }

    @Override
    public void openSaveSearchConfirmation(Search s, SavedSearch ss, String hits) {
        SavingSearchConfirmationFragment fragment = SavingSearchConfirmationFragment.newInstance(Screens.SAVED_SEARCH_CONF.getScreenId(), s, ss, hits);
        replaceFragment(fragment, Screens.SAVED_SEARCH_CONF.getScreenName());
    }

    @Override
    public void openCarDetails(Long id, boolean isParked) {
        ResultDetailFragment fragment = ResultDetailFragment.newInstance(Screens.RESULT_DETAIL.getScreenId(), id, isParked);
        replaceFragment(fragment, Screens.RESULT_DETAIL.getScreenName());
        markMenuByScreen(Screens.MAIN);
    }

    private void openCarDetails(Long id, boolean isParked, boolean shouldCloseOnBadCar) {
        ResultDetailFragment fragment = ResultDetailFragment.newInstance(Screens.RESULT_DETAIL.getScreenId(), id, isParked, shouldCloseOnBadCar);
        replaceFragment(fragment, Screens.RESULT_DETAIL.getScreenName());
    }

    @Override
    public void openInfoFragment() {
        PriceCheckFragment fragment = PriceCheckFragment.newInstance(-1, getString(R.string.info_url), Screens.INFO.getScreenTitle(), true);
        replaceFragment(fragment, Screens.INFO.getScreenName());
    }
    @Override
    public void openProfileDetailFragment(){
        ProfileDetailFragment fragment = ProfileDetailFragment.newInstance();
        replaceFragment(fragment, Screens.PROFILE_DETAIL.getScreenName());
    }

    @Override
    public void openMainPage() {
        ((PkwApplication) getApplication()).setColdStart(true);
        selectItem(Screens.MAIN.getScreenId());
        mDrawerList.setItemChecked(Screens.MAIN.getScreenId(), true);
    }

    @Override
    public void openContactFragment(long id, long owner_id, Result.Price resultPrice) {
        ContactFragment fragment;
        if (resultPrice != null) {
            fragment = ContactFragment.newInstance(Screens.CONTACT.getScreenId(), id, owner_id, resultPrice.getCustomer(), resultPrice.getPrediction_class());
        } else {
            fragment = ContactFragment.newInstance(Screens.CONTACT.getScreenId(), id, owner_id, -1, null);
        }
        replaceFragment(fragment, Screens.CONTACT.getScreenName());
    }

    @Override
    public void openDealerInfoFragment(long id) {
        DealerInfoFragment fragment = DealerInfoFragment.newInstance(Screens.DEALER_INFO.getScreenId(), id);
        replaceFragment(fragment, Screens.DEALER_INFO.getScreenName());
    }

    @Override
    public void openMapFragment(double latitude, double longitude, String address) {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra("LAT", latitude);
        intent.putExtra("LONG", longitude);
        intent.putExtra("ADDRESS", address);
        startActivity(intent);
    }

    @Override
    public void openProcureStep1(int source) {
        onBackPressedHighPriority();
        onBackPressedHighPriority();
        if(StringUtils.isCarVal3Page(source)){
            onBackPressedHighPriority();
        }

        Fragment fragment = getVisibleFragment(null);
        if (fragment != null && fragment instanceof ProcurFragmentStep1) {
            ((ProcurFragmentStep1) fragment).clearAll();
        }

    }

    @Override
    public void openProcureStep2(String modelId, String date, String brand_name, String model_name, int type) {

        if (StringUtils.isProcurementPage(type)) {
            ProcurFragmentStep2 fragment = ProcurFragmentStep2.newInstance(Screens.PROCUREMENT2.getScreenId(), modelId, date, brand_name, model_name, type);
            replaceFragment(fragment, Screens.PROCUREMENT2.getScreenName());
        } else {
            ProcurFragmentStep2 fragment = ProcurFragmentStep2.newInstance(Screens.CAR_VAL2.getScreenId(), modelId, date, brand_name, model_name, type);
            replaceFragment(fragment, Screens.CAR_VAL2.getScreenName());
        }
    }

    @Override
    public void openProcureStep3(LeadAnswer leadAnswer, Lead lead, String brand_name, String model_name, int type, int source) {

        if (StringUtils.isProcurementPage(type)) {
            ProcurFragmentStep3 fragment = ProcurFragmentStep3.newInstance(Screens.PROCUREMENT3.getScreenId(), leadAnswer, lead, brand_name, model_name, source);
            replaceFragment(fragment, Screens.PROCUREMENT3.getScreenName());
        } else {
            CarValuationStep3 fragment = CarValuationStep3.newInstance(Screens.CAR_VAL3.getScreenId(), leadAnswer, lead, brand_name, model_name);
            replaceFragment(fragment, Screens.CAR_VAL3.getScreenName());
        }
    }

    @Override
    public void refreshMenu() {
        prepareMenu();
    }

    @Override
    public void refreshMenu(Search s) {
        prepareMenu();

        if (s != null && s.getDealer() == null && s.isSavable()) {
            mSaveSearchBtn.setVisibility(View.VISIBLE);
        } else {
            mSaveSearchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSaveSearchIconOn() {
        mSaveSearchBtn.setImageResource(R.drawable.ic_saved_search_off);
        mSaveSearchBtn.setTag(0);
    }

    @Override
    public void setSaveSearchIconOff() {
        mSaveSearchBtn.setImageResource(R.drawable.ic_saved_search);
        mSaveSearchBtn.setTag(1);
    }

    @Override
    public void setSaveCarIconOn() {
        mSaveCarBtn.setImageResource(R.drawable.ic_parking_off);
        mSaveCarBtn.setClickable(true);
        mSaveCarBtn.setTag(0);
        resetParkButton();
    }

    @Override
    public void setSaveCarIconOff() {
        mSaveCarBtn.setImageResource(R.drawable.ic_parking);
        mSaveCarBtn.setClickable(true);
        mSaveCarBtn.setTag(1);
        resetParkButton();
    }

    private void resetParkButton() {
        mPbParking.setVisibility(View.INVISIBLE);
        mSaveCarBtn.setVisibility(View.VISIBLE);
    }

    private void resetSaveSearchButton() {
        mPbSaveSearch.setVisibility(View.INVISIBLE);
        mSaveSearchBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSaveCarIconDisabled() {
        mSaveCarBtn.setImageResource(R.drawable.ic_parking_dis);
        mSaveCarBtn.setClickable(false);
    }

    @Override
    public void closeFragment() {
        onBackPressedHighPriority();
    }

    @Override
    public void showRetrofitSuccess() {
        FragmentManager fm = getSupportFragmentManager();
        AlertManager.createDialog(this, R.string.dia_title_success, R.string.msg_success, "success_dialog");
    }

    @Override
    public void showRetrofitException(RetrofitError error, Long id) {
        if(error != null && error.getResponse() != null
                && error.getResponse().getStatus() == 404){
            AlertManager.createDialog(this, R.string.dia_title_error_car_deleted, R.string.msg_error_car_deleted, null);
            ((PkwApplication) getApplication()).getParkingCollection().deleteThisCarFromParking(id, this);
            Fragment fragment = getVisibleFragment(null);
            if (fragment instanceof ParkingFragment) {
                ((ParkingFragment) fragment).initList(null);
                ((ParkingFragment) fragment).manageViewVisibility();
            }

        } else {
            showRetrofitException(error);
        }
    }

    @Override
    public void showRetrofitException(RetrofitError error) {
        try {
            boolean shouldClose = true;
            Fragment fragment = getVisibleFragment(null);
            if (fragment instanceof ProcurFragmentStep1 || fragment instanceof ParkingFragment) {
                shouldClose = false;
            }

            if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
                if (ConnectionManager.isNetworkOnline(this)) {
                    AlertManager.createDialog(this, -1, R.string.msg_error_api, shouldClose);
                } else {
                    AlertManager.createDialog(this, -1, R.string.msg_error_connection, shouldClose);
                }

            } else {
                AlertManager.createDialog(this, -1, R.string.msg_error_retry, shouldClose);
            }

        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    @Override
    public void showMessage(int title, int msg) {
        AlertManager.createDialog(this, title, msg, false);
    }

    @Override
    public void showMessage(int title, String msg){
        AlertManager.createDialog(this, title, msg, false);
    }

    @Override
    public void showMessage(int title, int msg, boolean closeFragment) {
        AlertManager.createDialog(this, title, msg, closeFragment);
    }

    @Override
    public boolean getIsListZoomed() {
        return sPref.getBoolean("result_zoomed", false);
    }

    @Override
    public void openBankExternalLink(double price) {
        int bank_price = (price == 0) ? (int) 10000 : (int) price;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.bank_external_link), bank_price)));
        startActivity(browserIntent);
    }

    @Override
    public void openLoginFragment(boolean loadFormImmediately){
        ((CustomDrawerAdapter) mDrawerList.getAdapter()).setSelected("");
        mDrawerLayout.closeDrawer(mLeftDrawer);

        LoginFragment loginFragment = LoginFragment.newInstance(loadFormImmediately);
        replaceFragment(loginFragment, Screens.LOGIN.getScreenName());
    }

    @Override
    public void hideKeyboard(View view) {

        if(view == null)
            view = this.getCurrentFocus();

        if(view != null){
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow( view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void makeSavedSearch(int position) {
        SavedSearch saved_search = ((PkwApplication) getApplication()).getSearchesCollection().getSavedSearches().get(position);
        openResultFragment(saved_search.getSearch(), saved_search);
    }

    @Override
    public void showDetails(int position) {
        Long carId = ((PkwApplication) getApplication()).getParkingCollection().getSavedCars().get(position).getResult().getId();
        openCarDetails(carId, true);
    }

    private Result getResultFromFragment() {
        // Returns null unless a detail screen is on top; the sharing helpers receive that null as
        // is.
        Result result = null;
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof ResultDetailFragment) {
            result = ((ResultDetailFragment) fragment).getCurrentCar();
        }
        return result;
    }

    @Override
    public void sendMixpanelInfo(String action, long carID, long ownerID, double price, String price_category, String email) {

        ((PkwApplication) getApplication()).sendMixpanelInfo(mixpanel, action, carID, ownerID, price, price_category, email);
    }

    @Override
    public void sendProcureInfo(final String action, final Lead lead, final String brand, final String model, final boolean valuated, final boolean valuation_only, final String name, final String categoryId, final String actionId, final String labelId, final Long value) {

        JsonApi api = ((PkwApplication) getApplication()).getIpAdapter().create(JsonApi.class);
        api.getMyIp(new RequestCallback<>(new RequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("My IP", response);
                if (StringUtils.isValidIp(response.toString())) {
                    ((PkwApplication) getApplication()).sendMixpanelProcureInfo(mixpanelProcure, action, lead, brand, model, valuated, valuation_only);
                    ((PkwApplication) getApplication()).sendProcureAnalytics(name, categoryId, actionId, labelId, value);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (error != null) {
                    Log.i("My IP", "Error while IP detection: " + (error.getMessage() != null ? error.getMessage() : ""));
                }
            }
        }));
    }

    @Override
    public void sendUiClickedAnalytics(String view) {
        sendAnalytics(null, "UI", "Clicked", view);
    }

    @Override
    public void sendTargoAnalytics(String action) {
        // The action is the event, and the label is the action with a fixed prefix.
        sendAnalytics(null, "Targobank", action, "Targobank " + action);
    }

    @Override
    public void sendSearchParamsAnalytics(String paramName, String value) {
        sendAnalytics(null, "Search Params", paramName, value);
    }

    @Override
    public void sendOpenScreenAnalytics(String screen) {
        sendAnalytics(screen, null, null, null);
    }

    @Override
    public void sendAnalytics(String screen, String category, String event, String view) {
        ((PkwApplication) getApplication()).sendAnalytics(screen, category, event, view);
    }

    @Override
    public void onShareEmail() {
        SharingManager.shareWithEmail(getResultFromFragment(), this);
    }

    @Override
    public void onShareFacebook() {
        SharingManager.shareWithFacebook(getResultFromFragment(), this, shareDialog);
    }

    @Override
    public void onShareTwitter() {
        SharingManager.shareWithTwitter(getResultFromFragment(), this);
    }

    @Override
    public void onShareWhatsapp() {
        SharingManager.shareWithWhatsapp(getResultFromFragment(), this);
    }

    @Override
    public void onShareSMS() {
        SharingManager.shareWithSMS(getResultFromFragment(), this);
    }

    @Override
    public void onShareClipboard() {
        SharingManager.putToClipboard(getResultFromFragment(), this);
    }

    @Override
    public boolean isGoogleServiceAvailable() {
        return ((PkwApplication) getApplication()).isGooglePlayServiceAvailable();
    }

    @Override
    public void onSwipeOutAtStart() {
        Log.i("ViewPager", "onSwipeOutAtStart");
    }

    @Override
    public void onSwipeOutAtEnd() {
        Log.i("ViewPager", "onSwipeOutAtEnd");
    }

    @Override
    public void onPageMoved() {
        Fragment f = getVisibleFragment(null);
        if (f instanceof  ResultListFragment) {
            ((ResultListFragment) f).lockPullToRefreshControll();
        }
    }

    @Override
    public void onPageStoped() {
        Fragment f = getVisibleFragment(null);
        if (f != null) {
            if (f instanceof ResultListFragment) {
                ((ResultListFragment) f).unlockPullToRefreshControll();
            }
        }
    }

    @Override
    public void saveBrandsToPrefs(Brands b) {
        SharedPreferences.Editor edit = ((PkwApplication)getApplication()).getDefaultSharedPreferences().edit();
        edit.putString("brand_age",new DateTime().toString()).putString("brands",new Gson().toJson(b)).commit();
    }

    /**
     * Undoes the orientation lock set by onShareClick, if the detail screen is still on top.
     */
    public void restoreOrientationListener() {
        Fragment fragment = getVisibleFragment(null);
        if (fragment instanceof ResultDetailFragment) {
            ((ResultDetailFragment) fragment).unlockOrientationListener();
        }
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable problem shows Play services' error dialog;
     * any other problem is only logged.
     */
    private boolean checkPlayServices() {
        boolean isAvailable = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000)
                        .show();
            } else {
                Log.i("checkPlayServices", "This device is not supported.");
            }
        }else
            isAvailable = true;
        return isAvailable;
    }

}
