/*
 * Shows the paged results of one Search in a pull-to-refresh list, fetching pages through JsonApi
 * and appending them to a ResultAdapter. Each page request starts in loadMoreData. When the
 * application holds a token, the request first looks up whether the search is saved and syncs
 * parked cars, and only then calls doSearch; this fragment receives every page through success or
 * failure. The fields hasNext, firstLoad, last_page, savedResults and eOSL are shared by those
 * callbacks, the scroll listener, and the sort and refresh handlers, which reset them before
 * reloading from page 1. The host activity must implement OnFragmentInteractionListener, which
 * supplies the row layout choice, the save-search icons and error display.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.adapter.ResultAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.RestError;
import de.evvono.api.data.LabelValidValues;
import de.evvono.api.data.Link;
import de.evvono.api.data.ParkingShortData;
import de.evvono.api.data.Result;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.api.data.SearchLookupData;
import de.evvono.api.data.SearchResult;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.ListDialogFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogListCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.interfaces.RequestListener;
import de.evvono.listener.EndlessOnScrollListener;
import de.evvono.util.ParkingManager;
import de.evvono.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ResultListFragment extends BaseFragment implements DialogListener, Callback<SearchResult>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys: newInstance writes the first three and onCreate reads them back, while
     * LIST_INSTANCE_STATE holds the ListView state saved in onPause.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_SEARCH = "search";
    private static final String ARG_SS = "saved_search";
    private static final String LIST_INSTANCE_STATE = "listState";

    /**
     * Created in onCreateView from the application's rest adapter and cleared in onDestroy, so no
     * request can start before the view has been created.
     */
    JsonApi api;

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Reported to the application in onCreateView and replaced by the ARG_POSITION argument once
     * onCreate reads it.
     */
    private int mPosition = Screens.RESULT.getScreenId();


    /**
     * s is the search that is run and re-sorted; ss is the optional saved search whose result
     * delta switches on new-car labelling.
     */
    private Search s;
    private SavedSearch ss;

    /**
     * Gates loadMoreData. It is recomputed after each non-empty page from that page's links, and
     * set back to true by refresh and sort changes.
     */
    private boolean hasNext = true;
    /**
     * True until the first non-empty page of a load cycle arrives, so the total count is read once
     * per cycle.
     */
    private boolean firstLoad = true;
    /**
     * Set once the saved search's new results have been labelled, so the forced newest-first sort
     * and setNewLabel happen only on the first page loaded; nothing resets it.
     */
    private boolean cars_marked_as_new = false;

    /**
     * Every Result handed to the adapter is kept here, so a recreated view can refill the list
     * without a request; refresh and sort changes replace it with an empty list.
     */
    private List<Result> savedResults = new LinkedList<>();
    private EndlessOnScrollListener eOSL;
    /**
     * Page number of the latest request, set before the request because the lookup and parking
     * callbacks pass it to doSearch later; a restored scroll listener continues from last_page +
     * 1.
     */
    private int last_page = 0;
    /**
     * Formatted total hit count, or "0" after an empty or failed first load; reused on view
     * restore and passed on when saving the search.
     */
    private String savedTitle = "";


    private OnFragmentInteractionListener mListener;
    /**
     * Label preselected in the sort dialog when no sort answer is stored in the ListView tag.
     */
    private String savedSortVal = "Preisvorteil";
    /**
     * Filled in onPause. onCreateView treats a non-null value as a view being recreated for a
     * fragment instance that still holds its cached results.
     */
    private Bundle listInstanceState;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Id of the matching saved search as returned by the server lookup, or as set through
     * setSearchId; the lookup leaves it null when the search is not saved.
     */
    private Long search_id;

    public static ResultListFragment newInstance(int page_number, Search s, SavedSearch ss) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, page_number);
        args.putParcelable(ARG_SEARCH, s);
        args.putParcelable(ARG_SS, ss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // activity, instead of failing later on first use.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the lookup and parking callbacks test mListener for null, so late
        // responses stop there.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If reading a parcelable throws, the exception is only logged and the fields not yet
            // read keep their current values.
            try {
                s = bundle.getParcelable(ARG_SEARCH);
                ss = bundle.getParcelable(ARG_SS);
                mPosition = bundle.getInt(ARG_POSITION);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.e("ParcelableError", e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        rootView = inflater.inflate(R.layout.fragment_result_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mListener.refreshMenu(s);
        // The save icon is first set from the local saved-searches collection; the server lookup
        // in checkThisSearchSaved may switch it again once the first page is requested.
        if (((PkwApplication) getActivity().getApplication()).getSearchesCollection().isAlreadySaved(s)) {
            mListener.setSaveSearchIconOff();
        } else {
            mListener.setSaveSearchIconOn();
        }

        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(
                R.color.brand_red,
                R.color.result_cat_super,
                R.color.brand_red,
                R.color.result_cat_super
        );

        /* Reset firstload counter*/
        firstLoad = true;
        // The empty adapter must exist before either branch below, because both the restore path
        // and the load path add items to it.
        setupList();
        api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);
        // A non-null listInstanceState means this fragment was paused and its view is being
        // rebuilt, so cached results and scroll position are reused.
        if (listInstanceState != null) {
            flLoading.setVisibility(View.GONE);
            // With cached results the list is refilled and scrolled back without a request; an
            // empty cache falls back to a fresh load from page 1 with the loading overlay shown.
            if (savedResults.size() > 0) {
                setResultInTitle(savedTitle);
                ((ResultAdapter) mListView.getAdapter()).addAll(savedResults);
                ((ResultAdapter) mListView.getAdapter()).setParkingCollection(((PkwApplication) getActivity().getApplication()).getParkingCollection());
                mListView.onRestoreInstanceState(listInstanceState.getParcelable(LIST_INSTANCE_STATE));
                // Passing true makes further scrolling request last_page + 1 instead of the page
                // number the new listener reports, since the cached pages were loaded by an
                // earlier listener.
                initEosl(true);
            } else {
                flEmpty.setVisibility(View.GONE);
                flLoading.setVisibility(View.VISIBLE);
                loadData();
            }
        } else {
            loadData();
        }
        return rootView;
    }

    /**
     * Every fresh load starts from page 1; hasNext must already be true for it to send anything.
     */
    private void loadData() {
        loadMoreData(1);
    }

    private void setResultInTitle( String hits) {
        getActivity().setTitle("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all view references and unbinds, while savedResults and listInstanceState stay on
        // the fragment for the next onCreateView.
        eOSL = null;
        mListView = null;
        unbinder.unbind();
        rootView = null;
        // Clears Picasso's image cache for the application through PicassoTools whenever this
        // list's view goes away.
        PicassoTools.clearCache(Picasso.with(getActivity().getApplication()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        s = null;
        ss = null;
        api = null;
        listInstanceState = null;
        savedResults = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_result));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListView != null) {
            // A new Bundle each pause captures the current scroll position for onCreateView to
            // restore.
            listInstanceState = new Bundle();
            listInstanceState.putParcelable(LIST_INSTANCE_STATE, mListView.onSaveInstanceState());
        }
    }

    /**
     * Builds the single-choice sort dialog. The sort and sort_value arrays are paired by index
     * (keys[i] maps to values[i]), so sort_value needs at least as many entries as sort; the
     * LinkedHashMap keeps the array order for display.
     */
    public void openSortDialog(){
        FragmentManager fm = ((WelcomeActivity)getActivity()).getSupportFragmentManager();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String[] values = getResources().getStringArray(R.array.sort_value);
        String[] keys = getResources().getStringArray(R.array.sort);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }

        DialogListCreationObject dialogData = new DialogListCreationObject();
        dialogData
                .setTitle("Sortieren nach")
                .setValidValues(new LabelValidValues().setValid_values(map))
                .setMulti(false)
                .setId(4);

        // Without saved list state, the preselection comes from the DialogSingleAnswerObject
        // stored in the ListView tag, or from the default label; after a pause the last
        // savedSortVal is kept.
        if (listInstanceState == null) {
            savedSortVal = mListView.getTag() == null ?
                    "Preisvorteil" :
                    ((DialogSingleAnswerObject) mListView.getTag()).getValue();
        }

        dialogData.setSelected(Arrays.asList(savedSortVal));
        // The user's choice comes back through onFinishDialog, since this fragment is the
        // DialogListener.
        ListDialogFragment.newInstance(dialogData, false, false).show(fm, "fragment_sort");
    }

    /**
     * Does nothing once hasNext is false. For a saved search with new results, the first load
     * forces sorting by created_at-desc and stores that choice in the ListView tag so the sort
     * dialog shows it. With a token the request goes through lookup and parking sync before
     * doSearch; without one doSearch runs at once. Either way the page arrives in success or
     * failure.
     */
    private void loadMoreData(int page) {
        if (hasNext) {
            last_page = page;
            if (isSortNeeded() && !cars_marked_as_new) {
                mListView.setTag(new DialogSingleAnswerObject().setValue("Einstelldatum absteigend").setKey("created_at-desc"));
                s.setSort("created_at-desc");
            }
            if (((PkwApplication) getActivity().getApplication()).isTokenExist()) {
                checkThisSearchSaved(this);
            }else {
                api.doSearch(s, page, this);
            }
        }
    }

    /**
     * True only for a saved search whose result delta is present and above zero; a null delta
     * counts as false.
     */
    private boolean isSortNeeded() {
        return ss != null && ss.getResultDelta() != null && ss.getResultDelta() > 0;
    }

    /**
     * mListView is null when no view is bound; the host decides between the zoomed swipe row
     * layout and the plain one.
     */
    private void setupList() {
        if (mListView != null) {
            List<Result> list = new ArrayList<>();
            ResultAdapter adapter = new ResultAdapter(getActivity(), mListener.getIsListZoomed() ? R.layout.list_item_result_zoomed_swipe : R.layout.list_item_result, list);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Applies the same zoomed/plain layout rule as setupList to the adapter already attached to
     * the list.
     */
    public void changeViewType(boolean setZoomed) {
        ResultAdapter adapter = (ResultAdapter) mListView.getAdapter();
        adapter.changeViewType(setZoomed ? R.layout.list_item_result_zoomed_swipe : R.layout.list_item_result);
    }

    /* Additional declarations for lock unlock SwipeRefreshLayout */
    public void lockPullToRefreshControll() {
        mRefresh.setEnabled(false);
        Log.i("SwipeRefreshLayout", "Control locked");
    }

    public void unlockPullToRefreshControll() {
        // mRefresh is null after onDestroyView unbinds, and the call is skipped then.
        if(mRefresh!=null) {
            mRefresh.setEnabled(true);
            Log.i("SwipeRefreshLayout", "Control unlocked");
        }
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        // Ignores answers with id 999 and any answer arriving after the view is unbound (flLoading
        // null). An empty answer clears the sort, and a single choice sets the sort to its key.
        if (flLoading != null && obj != null && obj.id != 999) {

            if (obj.isEmpty()) {
                s.setSort(null);
            } else if (obj instanceof DialogSingleAnswerObject) {
                s.setSort(((DialogSingleAnswerObject) obj).getKey());
            }

            flEmpty.setVisibility(View.GONE);
            mListView.setTag(obj);
            // The tag is read back as a DialogSingleAnswerObject, so answers reaching this line
            // have to be of that type.
            savedSortVal = ((DialogSingleAnswerObject) mListView.getTag()).getValue();

            // Same reset as onRefresh. Removing the listener and nulling eOSL lets initEosl build
            // a fresh one after page 1, and the adapter and cache are emptied so rows in the old
            // order do not mix with the new ones.
            flLoading.setVisibility(View.VISIBLE);
            firstLoad = true;
            hasNext = true;
            mListView.setOnScrollListener(null);
            eOSL = null;
            ((ResultAdapter) mListView.getAdapter()).clear();
            ((ResultAdapter) mListView.getAdapter()).notifyDataSetChanged();
            savedResults = new LinkedList<>();
            loadMoreData(1);
        }
    }

    /* check If there is already saved Search*/
    private void checkThisSearchSaved(final Callback<SearchResult> resultFragment) {
        String token = ((PkwApplication) getActivity().getApplication()).getToken();
        SearchLookupData searchLookupData = new SearchLookupData(s);
        api.findSearch(token, searchLookupData, new RequestCallback<>(new RequestListener<SearchLookupData.IdResponce>() {
            @Override
            public void onSuccess(SearchLookupData.IdResponce idResponce) {
                if (mListener != null) {
                    if (idResponce != null) {
                        search_id = idResponce.getId();
                        // The token is checked again because it may have been cleared while the
                        // lookup was running.
                        if (mListener != null && (!TextUtils.isEmpty(((PkwApplication) getActivity().getApplication()).getToken()))) {
                            if (search_id == null) {
                                mListener.setSaveSearchIconOn();
                            } else {
                                mListener.setSaveSearchIconOff();
                            }
                        }
                    }
                    // Runs even when the lookup returned no body, so the page is still requested.
                    getSavedCar(resultFragment);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (error.getMessage() != null) {
                    Log.e("checkThisSearchSaved", error.getMessage());
                }
                if (mListener != null) {
                    if (RestError.isUnauthorized(error)) {
                        mListener.clearProfileData();
                    }
                    api.doSearch(s, last_page, resultFragment);
                }
            }
        }));
    }

    /**
     * Second step of the logged-in chain. It replaces the application's parking collection with
     * the server's parked cars, which the adapter then receives, and calls doSearch. A failure
     * still calls doSearch, so the page loads either way.
     */
    private void getSavedCar(final Callback<SearchResult> resultFragment) {
        String token = ((PkwApplication) getActivity().getApplication()).getToken();
        api.getParkedCar(token, new RequestCallback<>(new RequestListener<ParkingShortData>() {
            @Override
            public void onSuccess(ParkingShortData parkingShortData) {
                if (mListener != null) {
                    ((PkwApplication) getActivity().getApplication())
                            .setSyncParkingCollection(ParkingManager.getParkingCollectionFromResponce(parkingShortData));
                    api.doSearch(s, last_page, resultFragment);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (mListener != null) {
                    if (RestError.isUnauthorized(error))
                        mListener.clearProfileData();
                    api.doSearch(s, last_page, resultFragment);
                }
            }
        }));
    }

    @Override
    public void success(final SearchResult searchResult, Response response) {
        if (mRefresh != null && mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // A null flLoading means the view has been unbound, and the response is dropped apart from
        // the spinner check above.
        if (flLoading != null) {
            flEmpty.setVisibility(View.GONE);
            flLoading.setVisibility(View.GONE);
            if (response.getStatus() != 200 && response.getStatus() != 201) {
                Timber.d("" + response);
            } else if (searchResult != null && searchResult.getResults() != null && !searchResult.getResults().isEmpty()) {
                if (firstLoad) {
                    if (searchResult.getTotal() != null) {
                        // The title count is taken from the first non-empty page of each load
                        // cycle only.
                        savedTitle = StringUtils.getFormatedString(searchResult.getTotal().getCount());
                        setResultInTitle(savedTitle);
                    }
                    firstLoad = false;
                }
                /* Mark Car as new if It is saved Search*/
                if (isSortNeeded() && !cars_marked_as_new) {
                    cars_marked_as_new = true;
                    searchResult.setNewLabel(ss.getResultDelta(), last_page);
                }
                savedResults.addAll(searchResult.getResults());
                ((ResultAdapter) mListView.getAdapter()).addAll(searchResult.getResults());
                ((ResultAdapter) mListView.getAdapter()).setParkingCollection(((PkwApplication) getActivity().getApplication()).getParkingCollection());
                ((ResultAdapter) mListView.getAdapter()).notifyDataSetChanged();

                // hasNext stays true only if some link on this page has rel "next"; otherwise
                // loadMoreData ignores further scroll requests.
                hasNext = false;
                for (Link l : searchResult.getLinks()) {
                    if (TextUtils.equals(l.getRel(), "next")) {
                        hasNext = true;
                    }
                }
                // Registers the scroll listener after the first page and calls inc() on it after
                // every page.
                initEosl(false);
                // Runs after every non-empty page while the saved search has a positive delta and
                // a non-empty id.
                if (isSortNeeded() && (!TextUtils.isEmpty(ss.getId()))) {
                    markSearchAsViewed();
                }
            } else {
                Timber.d("" + response);
                flEmpty.setVisibility(View.VISIBLE);
                savedTitle = "0";
                setResultInTitle(savedTitle);
            }
        }
    }

    /* Mark Search as viewed if It is saved Search*/
    private void markSearchAsViewed() {
        String token = ((PkwApplication) getActivity().getApplication()).getToken();
        api.markSearchAsViewed(token, ss.getId(), ss.getId(), new RequestCallback<>(new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                Log.i("markSearchAsViewed", "success");
            }

            @Override
            public void onFailure(RetrofitError error) {
                Log.i("markSearchAsViewed", "failure");
            }
        }));
    }

    /**
     * Builds the scroll listener once per load cycle, constructed with 4, and attaches it to the
     * list. Every call, including the one that creates it, calls inc() on it.
     */
    private void initEosl(boolean isRestore) {
        if (eOSL == null) {
            eOSL = new EndlessOnScrollListener(4) {
                /* After a restore, continue from the page following the last loaded one */
                @Override
                protected void onLoadMore(int i, int totalItemCount) {
                    if (isRestore) {
                        loadMoreData(last_page + 1);
                    } else {
                        // Outside a restore, the page index i supplied by the listener is
                        // requested as is.
                        loadMoreData(i);
                    }
                }
            };
            mListView.setOnScrollListener(eOSL);
        }
        eOSL.inc();
    }

    /**
     * Sorting is offered only when the list is idle: no loading overlay, no empty view and no
     * refresh running.
     */
    public boolean isSortingAvailable() {
        return flLoading.getVisibility() != View.VISIBLE &&
                flEmpty.getVisibility() != View.VISIBLE &&
                !mRefresh.isRefreshing();
    }

    /**
     * Stops the spinner and hides the loading overlay. The empty view and the "0" title appear
     * only when nothing was loaded earlier, so a failed later page keeps the existing rows. Every
     * error except an HTTP 404 goes to the host, including a null error or one without a response.
     * Nothing is done when mRefresh is null.
     */
    @Override
    public void failure(RetrofitError error) {

        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            if (flLoading != null) {
                flLoading.setVisibility(View.GONE);
                if (savedResults.size() < 1) {
                    flEmpty.setVisibility(View.VISIBLE);
                    savedTitle = "0";
                    setResultInTitle(savedTitle);
                }
                if ((error == null || error.getResponse() == null || error.getResponse().getStatus() != 404)) {
                    if (mListener != null) {
                        mListener.showRetrofitException(error);
                    }
                }
            }
        }
    }

    /**
     * Passes savedTitle as the result count, which is "0" after an empty load and "" before the
     * first page arrives.
     */
    public void saveThisSearch() {
        mListener.openSaveSearchConfirmation(s, ss, String.valueOf(savedTitle));
    }

    public void setSearchId(Long search_id) {
        this.search_id = search_id;
    }

    /**
     * Builds a SavedSearch from search_id and the current search and hands it to the host for
     * deletion.
     */
    public void deleteThisSearch() {
        SavedSearch savedSearch = new SavedSearch();
        savedSearch.setId(String.valueOf(search_id));
        savedSearch.setSearch(s);
        mListener.manageSavedSearch(savedSearch, (byte) 1);
    }

    /**
     * Same reset as a sort change, but it keeps the current sort. The spinner is turned on here so
     * that success or failure can turn it off.
     */
    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(true);
        firstLoad = true;
        hasNext = true;
        mListView.setOnScrollListener(null);
        eOSL = null;
        ((ResultAdapter) mListView.getAdapter()).clear();
        ((ResultAdapter) mListView.getAdapter()).notifyDataSetChanged();
        savedResults = new LinkedList<>();
        loadMoreData(1);
    }

    /**
     * Contract that onAttach requires the host activity to fulfil.
     */
    public interface OnFragmentInteractionListener {
        void showRetrofitException(RetrofitError error);

        void openCarDetails(Long id, boolean is_garage);

        boolean getIsListZoomed();

        void setSaveSearchIconOff();

        void setSaveSearchIconOn();

        void openSaveSearchConfirmation(Search s, SavedSearch ss, String result_count);

        void clearProfileData();

        void manageSavedSearch(SavedSearch ss, byte resultType);

        void refreshMenu(Search s);
    }
}
