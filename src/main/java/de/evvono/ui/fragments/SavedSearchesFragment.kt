/*
 * Lists the user's saved searches with pull-to-refresh and an empty-state layout, driven by a
 * SavedSearchesPresenter started once the view exists. The presenter delivers a SearchStore
 * through setSearchesCollection. The first store builds the adapter and attaches swipe handling,
 * and later stores refresh that same adapter. Refresh gestures and reload() both go to
 * presenter.onRefresh. setRefreshing, showList and showEmptyState switch the spinner and choose
 * between the list and the empty layout. onDestroyView releases and drops the adapter, so a
 * recreated view starts again from the first store.
 */
package de.evvono.ui.fragments

import app.adapters.SavedSearchAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import de.evvono.models.api.SavedSearch
import app.prefs.SwipeAttacher
import listeners.SavedSearchClickListener
import app.presenter.SavedSearchesPresenter
import app.model.SearchStore
import app.mvp.viewstate.ParkingNavView
import host.ScreenReloader

class SavedSearchesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, ParkingNavView, ScreenReloader {
    @BindView(R.id.recyclerView)
    lateinit var searchRecyclerView: RecyclerView
    @BindView(R.id.swipeRefresh)
    lateinit var mRefresh: SwipeRefreshLayout
    @BindView(R.id.emptyLayout)
    lateinit var emptyLayout: FrameLayout
    /**
     * Lazily created from the host activity; first used in onCreateView when registered as the
     * base presenter.
     */
    val presenter: SavedSearchesPresenter by lazy { createPresenter() }
    /**
     * Lives only as long as the current view; it is null before the first store and after
     * onDestroyView.
     */
    private var adapter: SavedSearchAdapter? = null

    private fun setupSearchAdapter(searchStore: SearchStore) {
        // Row interactions are forwarded unchanged to the presenter, which decides what selecting
        // or opening a search does.
        adapter = SavedSearchAdapter(searchStore, object : SavedSearchClickListener {
            override fun onSearchSelected(savedSearch: SavedSearch) {
                presenter.onSavedSearchSelected(savedSearch)
            }

            override fun onSearchOpened(search: SavedSearch?) {
                presenter.openSearch(search)
            }
        })
        searchRecyclerView.adapter = adapter
        // Runs only when a new adapter is built, so swipe handling is attached once per adapter.
        SwipeAttacher().attachSwipe(searchRecyclerView, adapter, listOf())
    }

    override fun setSearchesCollection(searchStore: SearchStore?) {
        // A null store or a detached fragment takes the adapter off the list, and the next non-null
        // store puts the same adapter back, so swipe handling stays attached only once.
        if (context != null && searchStore != null) {
            if (adapter == null) {
                setupSearchAdapter(searchStore)
            } else {
                // New searches go into the existing adapter, and a full notify follows because the
                // change is not diffed.
                adapter!!.setSavedSearches(searchStore.searches)
                if (searchRecyclerView.adapter == null) searchRecyclerView.adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
        } else {
            searchRecyclerView.adapter = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateAndBind(inflater, container!!, R.layout.fragment_saved_searches)
        setBasePresenter(presenter)
        // Must follow inflateAndBind, since mRefresh is a bound view that is uninitialized before
        // it.
        mRefresh.setOnRefreshListener(this)
        mRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started only after the view is created, so presenter callbacks find bound views.
        presenter.start()
    }

    val viewCache = mutableMapOf<Int, View>()

    @OnClick(R.id.searchButton)
    fun onSearchButtonTapped() {
        presenter.openNewSearch()
    }

    override fun showList(visible: Boolean) {
        // The refresh layout is hidden along with the list, so pull-to-refresh is unavailable
        // while the empty layout shows.
        searchRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        mRefresh.visibility = if (visible) View.VISIBLE else View.GONE
        emptyLayout.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun createPresenter(): SavedSearchesPresenter {
        return SavedSearchesPresenter(activity as AppCompatActivity)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun setRefreshing(loading: Boolean) {
        mRefresh.isRefreshing = loading
    }

    override fun showEmptyState(isEmpty: Boolean) {
        // The empty state also drops the adapter and hides the refresh layout. Pull-to-refresh
        // stays unavailable until showEmptyState(false) or showList(true).
        if (isEmpty) {
            notifyListenerResume()
            setSearchesCollection(null)
            searchRecyclerView.visibility = View.GONE
            mRefresh.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            searchRecyclerView.visibility = View.VISIBLE
            mRefresh.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Released and nulled before super, so the recreated view gets a new adapter from
        // setSearchesCollection rather than one bound to the old RecyclerView.
        adapter?.releaseListener()
        adapter = null
        super.onDestroyView()
        // The view cache is emptied after super has torn down the view.
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, including returns from other screens.
        presenter.trackScreenView(R.string.analytics_screen_saved_search)
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    /**
     * Lets the host trigger the same refresh as a pull gesture.
     */
    override fun reload() = onRefresh()
}
