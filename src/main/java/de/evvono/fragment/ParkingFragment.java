package de.evvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.adapter.ParkingAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.RestError;
import de.evvono.api.data.ParkedCar;
import de.evvono.api.data.ParkingCollection;
import de.evvono.api.data.ParkingSlots;
import de.evvono.api.data.Result;
import de.evvono.enums.Screens;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.ConnectionManager;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that display parking.
 */
public class ParkingFragment extends BaseFragment implements OnNavigationDrawableClosed,
        Callback<ParkingSlots>, SwipeRefreshLayout
        .OnRefreshListener, DialogListener {

    /**
     * Argument key for the position passed to newInstance and read in onCreate.
     */
    private static final String ARG_POSITION = "position";
    @BindView(R.id.parking_list) ListView mListView;
    @BindView(R.id.fl_loading) FrameLayout flLoading;
    @BindView(R.id.fl_prompt) FrameLayout flPrompt;
    @BindView(R.id.fl_empty) FrameLayout flEmpty;
    @BindView(R.id.refresh) SwipeRefreshLayout mRefresh;
    JsonApi api;
    /**
     * True when no login token exists and only local storage is shown. loadFragmentContent acts
     * only in this mode.
     */
    boolean isLocal;
    private int mPosition;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Set when a dialog closes with a null answer or id 999. Nothing in this class clears it
     * again.
     */
    private boolean refreshResultsOnFail = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position position.
     * @return A new instance of fragment ParkingFragment.
     */
    public static ParkingFragment newInstance(int position) {
        ParkingFragment fragment = new ParkingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    // ==================== It's lifecycle =================

    /**
     * Reads the position from the fragment arguments.
     *
     * @param savedInstance saved state, passed to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            // Without arguments mPosition stays 0.
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    /**
     * Creates view, setup {@code OnRefreshListener} to the pull-down refresh, initialize parking
     * list.
     *
     * @param inflater           UI inflater.
     * @param container          view container.
     * @param savedInstanceState not in use.
     * @return created view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);

        rootView = inflater.inflate(R.layout.fragment_parking, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        getActivity().setTitle(Screens.PARKING.getScreenTitle());
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.brand_red,
                R.color.result_cat_super, R.color.brand_red, R.color.result_cat_super);

        // The loading frame is shown before the request starts. success, failure or
        // loadFragmentContent hide it again.
        flLoading.setVisibility(View.VISIBLE);
        updateParkingList();

        return rootView;
    }

    /**
     * Determines whether local or sync storage would be used for records display.
     * Executes requests if it's needed.
     */
    public void updateParkingList() {
        String token = ((PkwApplication) getActivity().getApplication()).getToken();

        // With a token the list comes from the server and this fragment receives the result
        // through success or failure.
        if (!TextUtils.isEmpty(token)) {
            isLocal = false;
            api = ((PkwApplication) getActivity().getApplication()).getSecureAdapter()
                    .create(JsonApi.class);
            api.getParkedCarDetailed(token, this);
        } else {
            isLocal = true;
            // In local mode a non-empty list is shown right away. Empty and prompt states are left
            // to loadFragmentContent.
            if (!isListEmpty()) {
                mListener.refreshMenu();
                initList(null);
            }

            // Stops a pull-to-refresh spinner, since no request will finish it in local mode.
            if (mRefresh != null && mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Unmark parking list and release view bindings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((PkwApplication) getActivity().getApplication()).getParkingCollection()
                .unmarkSelection();
        // Unbinding nulls the bound views. Network callbacks arriving later check those fields for
        // null before touching the UI.
        unbinder.unbind();
        rootView = null;
    }

    /**
     * Sends analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_parking));
    }

    /**
     * Check if current activity could throw supported callbacks.
     *
     * @param activity current activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails attachment at once with a clearer message if the activity lacks the callbacks.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Eliminate reference to the parent.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks arriving after detach check mListener before using it.
        mListener = null;
    }

    // ================= ListView adapter routines ================

    /**
     * Initialize {@link ParkingAdapter}.
     */
    public void initList(ParkingCollection parkingCollection) {
        // A null argument falls back to the application's current collection.
        ParkingCollection collection = parkingCollection == null
                ? ((PkwApplication) getActivity().getApplication())
                .getParkingCollection() : parkingCollection;

        ParkingAdapter adapter = new ParkingAdapter(getActivity(), R.layout.list_item_parking,
                collection);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int position, long arg3) {
                // The row position is passed through unchanged as the index into the shown
                // collection.
                mListener.showDetails(position);
            }
        });
    }

    /**
     * Notify associated {@link ParkingAdapter} about data changes.
     */
    public void refreshList() {
        if (mListView.getAdapter() != null) {
            ((ParkingAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Hides parking progress bar when the local storage is used.
     */
    @Override
    public void loadFragmentContent() {
        if (isLocal) {
            flLoading.setVisibility(View.GONE);
            manageViewVisibility();
        }
    }

    /**
     * Determines whether add to local storage section would be displayed to the user.
     * Shows the sync prompt if it hasn't been shown yet.
     */
    public void manageViewVisibility() {
        mListener.refreshMenu();

        if (!isListEmpty()) {
            flEmpty.setVisibility(View.GONE);
            flPrompt.setVisibility(View.GONE);
        } else {
            // The adapter is dropped so stale rows do not remain behind the empty or prompt frame.
            mListView.setAdapter(null);
            if (((PkwApplication) getActivity().getApplication()).isParkingSyncPromptNotShowedYet()) {
                flPrompt.setVisibility(View.VISIBLE);
            } else {
                flEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Utility to determine whether list empty or not.
     *
     * @return flag whether list is empty or not.
     */
    private boolean isListEmpty() {
        // True when there are no saved cars.
        return ((PkwApplication) getActivity().getApplication()).getParkingCollection()
                .getSavedCars().size() > 0 ? false : true;
    }

    /**
     * Utility to hide Parking list and show the progress bar.
     */
    public void hideList() {
        flEmpty.setVisibility(View.GONE);
        flPrompt.setVisibility(View.GONE);
        flLoading.setVisibility(View.VISIBLE);
    }

    // ================= Retrofit callback routines ===========================

    /**
     * Successfully obtained result of request to the sync parking list.
     *
     * @param parkingSlots result of request.
     */
    @Override
    public void success(ParkingSlots parkingSlots, Response response) {
        // mRefresh is null once the view is destroyed, and then the whole result is dropped
        // without touching storage.
        if (mRefresh != null) {
            if (mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }

            // flEmpty is checked again before any UI work.
            if (parkingSlots.getResults().size() > 0) {
                if (flEmpty == null) {
                    return;
                }
                flEmpty.setVisibility(View.GONE);
                // The server list replaces both the sync and the local collection and is written
                // to file, so later local mode shows the same cars.
                ParkingCollection syncCollection = new ParkingCollection();
                syncCollection.setParkingCollection(getSuitableList(parkingSlots));

                ((PkwApplication) getActivity().getApplication())
                        .setSyncParkingCollection(syncCollection);
                ((PkwApplication) getActivity().getApplication())
                        .setLocalParkingCollection(syncCollection);
                ((PkwApplication) getActivity().getApplication())
                        .getLocalParkingCollection().saveCollectionToFile(getActivity());

                initList(syncCollection);
            } else {
                ((PkwApplication) getActivity().getApplication()).getLocalParkingCollection()
                        .deleteAll(getActivity());

                if (flEmpty == null) {
                    return;
                }
                mListView.setAdapter(null);
                flEmpty.setVisibility(View.VISIBLE);
            }

            // The loading frame is hidden only while the activity is still attached.
            if (mListener != null) {
                mListener.refreshMenu();
                flLoading.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Failed to execute request to the sync parking data.
     *
     * @param error request execution error.
     */
    @Override
    public void failure(RetrofitError error) {
        // The stored collection is erased while the fragment is attached, even when the view is
        // gone. UI updates run only while every view and the listener are still present.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        Activity activity = getActivity();
        if (activity != null) {
            ((PkwApplication) activity.getApplication()).getParkingCollection()
                    .eraseStructures();
        }

        if (mListener != null && flLoading != null && mListView != null && flEmpty != null) {
            mListener.refreshMenu();
            flLoading.setVisibility(View.GONE);
            mListView.setAdapter(null);
            flEmpty.setVisibility(View.VISIBLE);
            // An unauthorized response also clears the profile data before the error is shown.
            if (RestError.isUnauthorized(error)) {
                mListener.clearProfileData();
            }
            mListener.showRetrofitException(error);
        }
        // Only non-empty messages are logged.
        if (!TextUtils.isEmpty(error.getMessage())) {
            Log.e("getParkedCarDetailed", error.getMessage());
        }
    }

    /**
     * Wraps each result of the sync parking list into an unchecked {@link ParkedCar}.
     *
     * @param parkingSlots sync parking list.
     * @return formatted parking structure.
     */
    private List<ParkedCar> getSuitableList(ParkingSlots parkingSlots) {
        // Server order is kept, and every car starts unchecked.
        List<ParkedCar> parkedCars = new LinkedList<>();
        for (Result result : parkingSlots.getResults()) {
            ParkedCar parkedCar = new ParkedCar();
            parkedCar.setResult(result);
            parkedCar.setChecked(false);
            parkedCars.add(parkedCar);
        }

        return parkedCars;
    }

    /**
     * Refresh the parking list if the network is available.
     */
    @Override
    public void onRefresh() {
        if (ConnectionManager.isNetworkOnline(getActivity())) {
            // The cancel callback runs before the new request, then the spinner stays until
            // success or failure.
            mListener.onCancelBtnClick();
            mRefresh.setRefreshing(true);
            updateParkingList();
        } else {
            // When offline the spinner is stopped at once and a connection message is shown
            // instead of a request.
            mRefresh.setRefreshing(false);
            mListener.showMessage(-1, R.string.msg_error_connection, false);
        }
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        if (mListener != null) {
            mListener.openLoginFragment(true);
        }
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        // A null answer or id 999 raises the flag. Every other answer leaves it as it was.
        if (null == obj || obj.id == 999) {
            refreshResultsOnFail = true;
        }
    }

    public boolean refreshResultsOnFail() {
        return refreshResultsOnFail;
    }

    /**
     * {@code Activities}, containing this {@code Fragment}, must implements
     * fragment callbacks.
     */
    public interface OnFragmentInteractionListener {

        void openLoginFragment(boolean backStack);

        void refreshMenu();

        void showMessage(int type, int text, boolean isLong);

        void showDetails(int position);

        void onCancelBtnClick();

        void showRetrofitException(RetrofitError error);

        void clearProfileData();
    }
}
