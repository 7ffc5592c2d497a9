/*
 * Shows the results of one search as a paged list with pull-to-refresh, and shows a row of
 * removable search tags inside a RecyclerView owned by the host. Companion factories put either a
 * saved search, or a search plus a car-count string, into the arguments, and onCreate hands
 * whichever is present to a SearchResultsPresenter. onCreateView binds views and registers the
 * presenter. It then asks for tags, starts observing paged results and shows the header.
 * showResults builds the adapter that receives those pages. Host actions such as progress, title,
 * tag cloud and action-bar flag happen only when interactionListener is a
 * HostActivityWithProgress. Scroll position is saved in onPause and restored in onResume, and
 * onDestroyView releases the adapters and their listeners.
 */
package de.evvono.ui.fragments

import app.adapters.SearchResultAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import callbacks.ParkingActions
import callbacks.SearchTagListener
import de.evvono.R
import de.evvono.models.SearchTagItem
import de.evvono.models.api.Result
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.Search
import de.evvono.ui.adapters.SearchTagAdapter
import de.evvono.ui.viewholders.SearchResultViewHolder
import progress.HostActivityWithProgress
import app.presenter.SearchResultsPresenter
import app.model.ParkingStore
import app.mvp.viewstate.SearchTagsView
import java.util.LinkedList

class SearchResultFragment : BaseFragment(), SearchTagsView, ParkingActions, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    /**
     * Evaluated on every access. It is null whenever interactionListener is not a
     * HostActivityWithProgress, so every tag-cloud operation becomes a no-op then.
     */
    private val hostRecyclerView: RecyclerView?
        get() {
            if (interactionListener is HostActivityWithProgress) {
                return (interactionListener as HostActivityWithProgress).getTagCloud()
            }
            return null
        }

    @BindView(R.id.swipeRefresh)
    lateinit var refreshView: SwipeRefreshLayout
    /**
     * The list adapter and layout manager are replaced by each showResults call and nulled in
     * onDestroyView.
     */
    private var adapter: SearchResultAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The tag adapter and layout manager are rebuilt by each showSearchTags call and nulled in
     * onDestroyView.
     */
    private var tagAdapter: SearchTagAdapter? = null
    private var tagLayoutManager: RecyclerView.LayoutManager? = null
    val searchResultPresenter: SearchResultsPresenter by lazy { createPresenter() }
    /**
     * Kept in memory only; it holds the list's scroll state from the last onPause for the next
     * onResume.
     */
    private var savedState: Bundle? = null
    val viewCache = mutableMapOf<Int, View>()

    private fun observeResults() {
        // Observes with the view lifecycle as owner. Lists delivered while adapter is null, before
        // showResults, are dropped by the safe call.
        searchResultPresenter.pagedResults.observe(viewLifecycleOwner, { pagedList -> adapter?.submitList(pagedList) })
    }

    override fun updateFavorite(resultId: Long, favoriteStatus: Boolean?) {
        searchResultPresenter.showFavoriteDialog(resultId, favoriteStatus)
    }

    override fun setLoading(loadingVisible: Boolean) {
        refreshView.isRefreshing = loadingVisible
    }

    override fun notifyResultChanged(resultPosition: Int) {
        // Goes through the RecyclerView's current adapter, so nothing happens before showResults
        // has set one.
        recyclerView.adapter?.notifyItemChanged(resultPosition)
    }

    override fun showResults(parkingCollection: ParkingStore) {
        // Each call builds a fresh layout manager and adapter, so pages observed earlier are not
        // carried over to the new adapter.
        layoutManager = LinearLayoutManager(context)
        adapter = SearchResultAdapter(parkingCollection, this)
        recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = this@SearchResultFragment.layoutManager
            adapter = this@SearchResultFragment.adapter
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        // A finished load also ends a pull-to-refresh.
        if (!visible) refreshView.isRefreshing = false
        if (interactionListener is HostActivityWithProgress) {
            (interactionListener as HostActivityWithProgress).setProgressVisible(visible)
        }
    }

    override fun notifyHostUpdated() {
        if (interactionListener is HostActivityWithProgress) {
            (interactionListener as HostActivityWithProgress).expandActionBar()
        }
    }

    override fun showTitle(title: String?) {
        if (interactionListener is HostActivityWithProgress) {
            (interactionListener as HostActivityWithProgress).setCarCountText(title)
        }
    }

    override fun showSearchTags(tagList: LinkedList<SearchTagItem>) {
        // The tags scroll horizontally in a single row.
        tagLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tagAdapter = SearchTagAdapter(tagList, object : SearchTagListener {
            override fun onTagRemoved(searchTagItem: SearchTagItem, indexToRemove: Int) {
                // Tag removal is handed to the presenter with the tag's index, and the presenter
                // decides how the list and results change.
                searchResultPresenter.removeTag(searchTagItem, indexToRemove)
            }
        })
        // Without a host list, the tag adapter is still built but is never shown.
        if (hostRecyclerView != null) {
            hostRecyclerView?.layoutManager = tagLayoutManager
            hostRecyclerView?.adapter = tagAdapter
        }
    }

    override fun onRefresh() {
        searchResultPresenter.refreshResults()
    }

    override fun refreshTagAdapter(index: Int) {
        // Rebinds every tag rather than one item.
        tagAdapter?.notifyDataSetChanged()
    }

    override fun hideTagContainer() {
        hostRecyclerView?.visibility = View.GONE
    }

    override fun displayResult(result: Result?, isParked: Boolean, itemParkedListener: SearchResultViewHolder.ParkingCallback) {
        searchResultPresenter.parkResult(result, isParked, itemParkedListener)
    }

    override fun showTagContainer() {
        hostRecyclerView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var totalCarCount: String? = null
        // A saved search takes precedence. The car count is read only in the plain-search branch,
        // so a fragment from createForSavedSearch passes null to updateTotalCount. With no
        // arguments at all, neither apply call runs.
        arguments?.let { bundle: Bundle ->
            val savedSearch = bundle.getParcelable<Parcelable>("ARG_SAVED_SEARCH")
            if (savedSearch != null) {
                // The value stored under ARG_SAVED_SEARCH must be a SavedSearch or this cast
                // throws.
                searchResultPresenter.applySavedSearch(savedSearch as SavedSearch)
            } else {
                val search = bundle.getParcelable<Parcelable>("ARG_SEARCH")
                totalCarCount = bundle.getString("ARG_CAR_COUNT")
                searchResultPresenter.applySearch(search as Search?)
            }
        }
        // Both updates run even without arguments, and then the count is null.
        searchResultPresenter.updateSaveButton()
        searchResultPresenter.updateTotalCount(totalCarCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateAndBind(inflater, container!!, R.layout.fragment_search_result)
        setBasePresenter(searchResultPresenter)
        // Bound views exist only after inflateAndBind.
        refreshView.setOnRefreshListener(this)
        refreshView.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent)
        // These calls come after binding and presenter registration, so the tag, result and header
        // callbacks find their views.
        searchResultPresenter.updateTagList()
        observeResults()
        searchResultPresenter.showSearchHeader()
        return view
    }

    override fun onDestroyView() {
        // The tag cloud belongs to the host and outlives this view, so it is hidden before the
        // adapters are dropped.
        hideTagContainer()
        layoutManager = null
        // Listeners are released before the references are nulled, so the old adapters stop
        // calling back into this fragment.
        adapter?.releaseListeners()
        adapter = null
        tagLayoutManager = null
        tagAdapter?.clearListener()
        tagAdapter = null
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        super.onPause()
        layoutManager?.let {
            // Only saved when showResults has created a layout manager. Each pause replaces the
            // previous bundle.
            val mListState: Parcelable? = it.onSaveInstanceState()
            savedState = Bundle()
            savedState?.putParcelable("RESULT_RECYCLER_STATE", mListState)
        }
    }

    override fun onResume() {
        super.onResume()
        searchResultPresenter.trackScreenView(R.string.analytics_screen_result)
        // Restores nothing if no layout manager exists yet, which is the case after the view was
        // recreated and before showResults runs again.
        layoutManager?.let {
            savedState?.let { state ->
                val mListState = state.getParcelable<Parcelable>("RESULT_RECYCLER_STATE")
                it.onRestoreInstanceState(mListState)
            }
        }
        // Refreshed on every resume so the save state matches changes made on other screens.
        searchResultPresenter.updateSaveButton()
    }

    fun createPresenter(): SearchResultsPresenter {
        return SearchResultsPresenter(activity as AppCompatActivity)
    }

    fun reloadResults() {
        searchResultPresenter.onSaveSearchClicked()
    }

    fun clearResults() {
        searchResultPresenter.showSortDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For this request code the presenter scrolls to the selected result whatever the
        // resultCode, and super still receives every result.
        if (requestCode == 2100) {
            searchResultPresenter.scrollToSelected()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun hideRefreshIndicator() {
        // Stops this fragment's swipe spinner.
        refreshView.isRefreshing = false
    }

    // The save button in the host's action bar shows whether this search is saved.
    override fun setSaved(isSaved: Boolean) {
        (interactionListener as? HostActivityWithProgress)?.setActionBarFlag(isSaved)
    }

    override fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    companion object {
        /**
         * Builds a fragment whose onCreate applies the saved search and leaves the total count
         * null.
         */
        fun createForSavedSearch(savedSearch: SavedSearch): SearchResultFragment {
            val searchResultFragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("ARG_SAVED_SEARCH", savedSearch)
            searchResultFragment.arguments = bundle
            return searchResultFragment
        }

        fun createForSearch(search: Search, totalAmount: String?): SearchResultFragment {
            val searchResultFragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("ARG_SEARCH", search)
            // totalAmount may be null; getString then returns null and the presenter receives a
            // null count.
            bundle.putString("ARG_CAR_COUNT", totalAmount)
            searchResultFragment.arguments = bundle
            return searchResultFragment
        }
    }
}
