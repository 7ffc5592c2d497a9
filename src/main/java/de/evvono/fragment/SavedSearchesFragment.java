/*
 * Shows the user's saved searches in a pull-to-refresh list. When the application holds a
 * non-empty token, the searches are fetched from the server through JsonApi, with this fragment as
 * the Retrofit callback. On success the returned collection is stored in the application as both
 * the sync and the local collection, written to file, and shown. On failure the list is emptied
 * and the error is reported. Without a token, isLocal is set and the collection the application
 * already holds is shown. The hosting activity must implement OnFragmentInteractionListener, which
 * the fragment calls to refresh the menu, open a search and show errors.
 */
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
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.adapter.SavedSearchAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.RestError;
import de.evvono.api.data.SavedSearches;
import de.evvono.api.data.SavedSearchesCollection;
import de.evvono.enums.Screens;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.ConnectionManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class holds reference view for Saved Searches List
 *
 */
public class SavedSearchesFragment extends BaseFragment implements
        OnNavigationDrawableClosed, Callback<SavedSearches>, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_POSITION = "position";

    /**
     * Read from the arguments in onCreate and passed to isNewPage each time the view is created.
     */
    private int mPosition;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.saved_search_list)
    ListView mListView;

    @BindView(R.id.fl_loading)
    FrameLayout flLoading;

    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private View rootView;
    private Unbinder unbinder;

    /**
     * True when the last update found no token. loadFragmentContent acts only then, because on the
     * network path success or failure hides the loading overlay.
     */
    private boolean isLocal;

    /**
     * Rebuilt from the application's secure adapter on every network update.
     */
    JsonApi api;

    public SavedSearchesFragment() {
    }

    /**
     * Puts the position in the arguments so that a fragment recreated through the empty
     * constructor can read it again in onCreate.
     */
    public static SavedSearchesFragment newInstance(int position) {
        SavedSearchesFragment fragment = new SavedSearchesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_saved_searches, container, false);
        // Must run before any bound view is touched below; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        getActivity().setTitle(Screens.SAVED_SEARCHES.getScreenTitle());

        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.brand_red, R.color.result_cat_super,
                R.color.brand_red, R.color.result_cat_super);
        // Stays visible until success, failure or loadFragmentContent hides it.
        flLoading.setVisibility(View.VISIBLE);

        updateSavedSearchesList();

        return rootView;
    }

    /**
     * Picks the source from the token: a non-empty token starts an asynchronous request whose
     * result arrives in success or failure, while an empty one uses the application's stored
     * collection synchronously.
     */
    public void updateSavedSearchesList(){
        String token = ((PkwApplication)getActivity().getApplication()).getToken();
        if(!TextUtils.isEmpty(token)) {
            isLocal = false;
            api = ((PkwApplication) getActivity().getApplication()).getSecureAdapter().create(JsonApi.class);
            api.getSavedSearches(token, this);
        }
        else {
            isLocal = true;
            // Builds the list only when the stored collection has entries; an empty collection
            // leaves the list as it was.
            if(!isListEmpty()) {
                mListener.refreshMenu();
                initList(null);
            }
            // mRefresh is null once the views are unbound, so it is checked before the spinner is
            // stopped.
            if(mRefresh != null && mRefresh.isRefreshing())mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((PkwApplication)getActivity().getApplication()).getSearchesCollection().unmarkSelection();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_saved_search));
    }

    /**
     * A null argument means the application's current collection is used. Each call creates a new
     * adapter, and a tapped row passes its list position to makeSavedSearch.
     */
    public void initList(SavedSearchesCollection savedSearchesCollection) {

        SavedSearchesCollection sCollection = (savedSearchesCollection == null) ?
                ((PkwApplication) getActivity().getApplication()).getSearchesCollection() : savedSearchesCollection;


        SavedSearchAdapter adapter = new SavedSearchAdapter(getActivity(), R.layout.list_item_saved_search, sCollection);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mListener.makeSavedSearch(position);
            }
        });
    }

    /**
     * Only redraws the existing adapter; after an empty result or a failure has set it to null,
     * nothing happens.
     */
    public void refreshList() {
        if (mListView.getAdapter() != null)
            ((SavedSearchAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface fails here with a message naming the activity.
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
        // Responses can still arrive after detach, so success and failure check for null before
        // calling the listener.
        mListener = null;
    }

    @Override
    public void loadFragmentContent() {
        if(isLocal) {
            flLoading.setVisibility(View.GONE);
            manageViewVisibility();
        }
    }

    /**
     * Shows the list when the application's collection has entries and the empty view otherwise;
     * the menu is refreshed first.
     */
    public void manageViewVisibility() {
        mListener.refreshMenu();
        if (!isListEmpty()) {
            flEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            flEmpty.setVisibility(View.VISIBLE);
        }

    }

    private boolean isListEmpty() {
        // Any size of zero or less counts as empty.
        return ((PkwApplication)getActivity().getApplication()).getSearchesCollection().getSavedSearches().size() <= 0;
    }

    @Override
    public void success(SavedSearches wrappers, Response response) {

        // With the views unbound, the whole response is ignored, including saving it to file.
        if(mRefresh != null) {

            if(mRefresh.isRefreshing())mRefresh.setRefreshing(false);

            // A non-empty result replaces the stored collections; an empty one deletes the local
            // collection.
            if (wrappers.getSavedSearches().size() > 0) {
                // If the views are gone, this returns before the result is stored.
                if (flEmpty == null)
                    return;
                flEmpty.setVisibility(View.GONE);

                // The same collection instance becomes both the sync and the local collection
                // before it is saved to file.
                SavedSearchesCollection savedSearchesCollection = new SavedSearchesCollection();
                savedSearchesCollection.setSearchCollection(wrappers.getSavedSearches());
                ((PkwApplication) getActivity().getApplication()).setSyncSearchesCollection(savedSearchesCollection);
                ((PkwApplication) getActivity().getApplication()).setLocalSearchesCollection(savedSearchesCollection);
                ((PkwApplication) getActivity().getApplication()).getLocalSearchesCollection().saveCollectionToFile(getActivity());

                initList(savedSearchesCollection);
            } else {
                ((PkwApplication) getActivity().getApplication()).getLocalSearchesCollection().deleteAll(getActivity());

                if (flEmpty == null)
                    return;
                mListView.setAdapter(null);
                flEmpty.setVisibility(View.VISIBLE);
            }
            // The loading overlay is hidden only when a listener is still attached.
            if (mListener != null) {
                mListener.refreshMenu();
                flLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {

        // The spinner stops on every failure while the views are bound.
        if(mRefresh != null)mRefresh.setRefreshing(false);

        // The screen is updated only when the listener and all three views are present.
        if (mListener != null && (flLoading != null && mListView != null && flEmpty != null)) {
            mListener.refreshMenu();
            flLoading.setVisibility(View.GONE);
            mListView.setAdapter(null);
            flEmpty.setVisibility(View.VISIBLE);

            // An unauthorized response clears the profile data before the error is shown.
            if(RestError.isUnauthorized(error))mListener.clearProfileData();
            mListener.showRetrofitException(error);
        }

        // Logs only when the error carries a non-empty message.
        if (!TextUtils.isEmpty(error.getMessage())) {
            Log.e("getSavedSearches", error.getMessage());
        }
    }


    /**
     * Callbacks the hosting activity must supply; onAttach enforces this by casting the activity.
     */
    public interface OnFragmentInteractionListener {
        void refreshMenu();

        void makeSavedSearch(int position);

        void showRetrofitException(RetrofitError e);

        void clearProfileData();

        void showMessage(int type, int message, boolean msgStatus);

        void onCancelBtnClick();
    }

    /**
     * Swaps the empty view for the loading overlay and leaves the list's visibility unchanged.
     */
    public void hideList() {
        flEmpty.setVisibility(View.GONE);
        flLoading.setVisibility(View.VISIBLE);
    }

    /**
     * When online, cancels through the listener, shows the spinner and reloads. When offline,
     * stops the spinner and reports a connection error instead.
     */
    @Override
    public void onRefresh() {
        if(ConnectionManager.isNetworkOnline(getActivity())){
            mListener.onCancelBtnClick();
            mRefresh.setRefreshing(true);
            updateSavedSearchesList();
        }else {
            mRefresh.setRefreshing(false);
            mListener.showMessage(-1, R.string.msg_error_connection, false);
        }
    }
}
