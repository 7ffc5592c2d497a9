/*
 * Drives a paged search-results screen: a page-keyed data source loads results in pages of 20 from
 * the repository, flags the newest ones, and exposes them through pagedResults. Each initial load
 * starts a saved-search id lookup, refreshes parking data, and then fetches page 1. Later pages
 * load as the list scrolls. Sort changes and tag removals change the shared search, clear
 * resultDelta and idRequested, and invalidate the data source so loading restarts. The save button
 * either stores the search (locally, then remotely when a token exists) or deletes it, and keeps
 * savedSearchId and the view's saved state in step.
 */
package app.presenter

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import analytics.MixpanelAnalyticsHelper
import app.util.ErrorChecker
import app.fragments.FragmentNavigator
import app.dealer.DealerCallListener
import app.listeners.SaveSearchDialogListener
import app.listeners.SearchErrorListener
import app.mvp.viewstate.SearchTagsView
import app.prefs.AppRater
import app.prefs.DialogHelper
import app.prefs.ParkingConverter
import app.prefs.SearchMapper
import app.prefs.SecuredPrefManager
import app.repo.Callback
import app.repo.PkwRepository
import app.search.SearchDefaults
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.SearchTagItem
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.Result
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.SavedSearchShortData
import de.evvono.models.api.SavedSearches
import de.evvono.models.api.Search
import de.evvono.models.api.SearchLookupData
import de.evvono.models.api.SearchResult
import de.evvono.models.api.TotalCount
import de.evvono.ui.viewholders.SearchResultViewHolder
import retrofit2.HttpException
import java.util.LinkedList
import javax.inject.Inject

class SearchResultsPresenter(private val activity: AppCompatActivity) :
    BasePresenter<SearchTagsView>(),
    DealerCallListener, SaveSearchDialogListener, SearchErrorListener {

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator
    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager
    @Inject
    lateinit var pkwRepository: PkwRepository
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var appTracker: MixpanelAnalyticsHelper
    @Inject
    lateinit var appRater: AppRater

    /**
     * Server id of the current search when it is known to be saved; null means not saved. It
     * decides whether the save button deletes or asks for a name.
     */
    private var savedSearchId: Long? = null
    /**
     * Number of results counted as new. It is set from a saved search and read by markNewResults
     * on every page load.
     */
    private var resultDelta = 0L
    /**
     * Guards syncSearchId so it fetches the saved search at most once per load cycle. It is reset
     * whenever the search criteria change.
     */
    private var idRequested = false
    private lateinit var tagList: LinkedList<SearchTagItem>
    private var search = SearchDefaults.createDefault()
    private var savedSearch = SavedSearch()
    /**
     * -1 means there is no position to scroll to.
     */
    private var selectedPosition: Int = -1

    /**
     * The page size of 20 must match the hard-coded 20 in nextPage and markNewResults. Otherwise
     * page keys and new-result flags drift apart.
     */
    private val pagingConfig: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    /**
     * Property initializers run in textual order, so injection must happen here, before params and
     * brands below read pkwRepository. Otherwise the lateinit access would throw.
     */
    init {
        PkwApplication.pkwGraph.injectSearchResultsPresenter(this)
    }

    private val params = loadParams(activity)
    private val brands = pkwRepository.loadBrands()
    val pagedResults: LiveData<PagedList<Result>> =
        buildPagedListBuilder(pagingConfig).build()

    private fun saveWithName(name: String) {
        savedSearch.setTitle(name)
        persistSavedSearch(savedSearch, activity)
    }

    private fun stopLoading() {
        view().setSaved(false)
        view().notifyHostUpdated()
    }

    private fun startLoading() {
        view().setSaved(true)
        view().notifyHostUpdated()
    }

    /**
     * resultDelta is zeroed before invalidating, so pages reloaded after a sort or filter change
     * no longer flag any result as new.
     */
    private fun invalidateData() {
        resultDelta = 0L
        pagedResults.value!!.dataSource.invalidate()
    }

    /**
     * onDone runs on every path: no token, parking fetch success, and failure. Because of this,
     * the page-1 fetch waiting on it always proceeds.
     */
    private fun loadParkingData(onDone: () -> Unit) {
        val token = pkwRepository.orDefaultToken(null)
        if (!token.isNullOrEmpty()) {
            val parkingCall = Callback<ParkingShortData>().apply {
                onSuccess {
                    val parkingModel = ParkingConverter.fromShortData(it)
                    pkwRepository.syncParkingCollection = parkingModel
                    onDone()
                }
                onFailure {
                    // An auth failure also clears the stored session before loading continues.
                    if (ErrorChecker.isAuthError(it.message)) {
                        ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
                    }
                    onDone()
                }
            }
            pkwRepository.fetchParkingShort(token, parkingCall)
        } else {
            onDone()
        }
    }

    private fun handleError(e: Throwable) {
        onError(e)
        view().notifyHostUpdated()
        e.message?.let {
            view().showMessage(it)
        }
    }

    private fun handleHttpError(e: HttpException) {
        // A 404 shows the no-results message and leaves the screen. Other HTTP codes show an
        // error message.
        if (e.code() == 404) {
            view().showMessage(R.string.msg_no_result)
            activity.onBackPressed()
        } else {
            view().showMessage(e.message ?: R.string.msg_error_retry)
        }
    }

    /**
     * Example with total 45: page 2 gives 40 < 45, so the next key is 3; page 3 gives 60 ≥ 45, so
     * null ends paging.
     */
    private fun nextPage(page: Int, total: Int) =
        if ((page * 20) < total) page + 1 else null

    /**
     * Page 1 has no predecessor, so the result is null.
     */
    private fun previousPage(page: Int) = if (page > 1) page - 1 else null

    /**
     * Exactly one of the two callbacks is expected to be non-null. The initial callback receives
     * both neighbour keys. The page callback receives the next or previous key depending on
     * isNext.
     */
    private fun fetchResults(
        page: Int,
        initialCallback: PageKeyedDataSource.LoadInitialCallback<Int, Result>?,
        pageCallback: PageKeyedDataSource.LoadCallback<Int, Result>?,
        isNext: Boolean
    ) {
        val pagerInstance = Callback<SearchResult>().apply {
            onSuccess {
                if (!it.results.isNullOrEmpty()) {
                    markNewResults(it.results, resultDelta, page)
                    // onResult returns Unit, so the elvis branch runs only when initialCallback is
                    // null, as it is for loadAfter.
                    initialCallback?.onResult(it.results, previousPage(page), nextPage(page, it.total.count)) ?:
                    pageCallback?.onResult(it.results, if (isNext) nextPage(page, it.total.count) else previousPage(page))
                    // This runs only after a non-empty page, and only once until idRequested is
                    // reset.
                    syncSearchId()
                } else {
                    // An empty or null result list delivers nothing to the paging callbacks and
                    // only shows the no-results message.
                    view().showMessage(R.string.msg_no_result)
                }
                view().setProgressVisible(false)
            }
            onFailure {
                if (it is HttpException) {
                    handleHttpError(it)
                } else {
                    view().showMessage(it.message ?: R.string.msg_error_retry)
                }
                view().setProgressVisible(false)
            }
        }
        pkwRepository.searchPage(search, page, pagerInstance)
    }

    private fun syncSearchId() {
        if (savedSearchId != null && !idRequested) {
            idRequested = true
            pkwRepository.fetchSearch(savedSearchId.toString())
        }
    }

    // Flags the first `delta` results, counted over pages of 20, as new
    fun markNewResults(results: List<Result>, delta: Long, page: Int) {
        // Example with delta 25: page 1 flags up to 25 entries, capped by the list size. Page 2
        // subtracts offset 20 and flags 5. Page 3 subtracts offset 40, goes non-positive, and
        // returns.
        var _delta: Long = delta
        if (page > 1) {
            val offset = (((page - 1) * 20).toLong())
            if (_delta - offset <= 0) return
            _delta -= offset
        }

        if (_delta > 0) {
            var count = 0L
            // The list-size bound keeps a delta larger than the page from indexing past the
            // results.
            while (count < _delta && count < results.size) {
                val index = count.toInt()
                results[index].is_new = true
                count++
            }
        }
    }

    private fun buildPagedListBuilder(config: PagedList.Config) =
        LivePagedListBuilder(object : DataSource.Factory<Int, Result>() {
            override fun create(): PageKeyedDataSource<Int, Result> {
                return object : PageKeyedDataSource<Int, Result>() {
                    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Result>) {
                        // params.key is the key produced by nextPage for the previous page.
                        fetchResults(params.key, null, callback, true)
                    }

                    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Result>) {
                        // Not implemented
                    }

                    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Result>) {
                        // The paging library can call loadInitial off the main thread, so the
                        // progress indicator is switched on through the UI thread.
                        activity.runOnUiThread { view().setProgressVisible(true) }
                        // The lookup is started without waiting for it. Its answer may arrive
                        // before or after page 1.
                        lookupSearchId()
                        loadParkingData {
                            fetchResults(1, callback, null, false)
                        }
                    }
                }
            }
        }, config)

    /**
     * The search is added to the local collection first. The server is updated only when a token
     * exists; without one, the view is marked saved at once.
     */
    private fun persistSavedSearch(saved: SavedSearch, context: Context) {
        pkwRepository.getSearches().addSearch(saved, context)
        val token = pkwRepository.orDefaultToken(null)
        if (!token.isNullOrEmpty()) {
            val savedSearches = LinkedList<SavedSearch>().apply {
                add(saved)
            }
            postSavedSearches(token, SavedSearches(savedSearches))
        } else {
            startLoading()
        }
    }

    private fun postSavedSearches(token: String, savedSearches: SavedSearches) {
        val saveCall = Callback<SavedSearches>().apply {
            onSuccess {
                // The new server id is found by matching the search of the single entry that was
                // just posted.
                savedSearchId = it.getIdBySearchParams(savedSearches.saved_searches[0].getSearch())
                startLoading()
            }
            onFailure { handleError(it) }
        }
        pkwRepository.updateSavedSearch(token, savedSearches, saveCall)
    }

    private fun lookupSearchId() {
        // This runs only for logged-in users. A returned null id marks the view as not saved.
        if (pkwRepository.isLoggedIn()) {
            val saveCall = Callback<SearchLookupData.IdResponce>().apply {
                onSuccess {
                    savedSearchId = it.getId()
                    view().setSaved(savedSearchId != null)
                }
            }
            pkwRepository.lookupSearch(this.search, saveCall)
        }
    }

    /**
     * Despite the name, this removes the search: first the local copy, then the server entry by
     * id. The id comes from savedSearchId or, failing that, from the local collection. If no id is
     * found, the view is not updated.
     */
    private fun saveSearch(context: Context) {
        pkwRepository.getSearches().removeMatching(search, context)
        val token = pkwRepository.orDefaultToken(null)
        if (!token.isNullOrEmpty()) {
            val id = savedSearchId?.toString() ?: pkwRepository.localSearchesCollection.findSavedId(search)
            if (!id.isNullOrEmpty()) {
                val ids = LinkedList<String>().apply {
                    add(id)
                }
                postSavedSearchData(token, SavedSearchShortData(ids))
            }
        } else {
            stopLoading()
            DialogHelper.showDeleteSearchDialog(activity)
        }
    }

    private fun postSavedSearchData(token: String, data: SavedSearchShortData) {
        val deleteCall = Callback<SavedSearches>().apply {
            onSuccess {
                // savedSearchId is cleared so the next save-button press asks for a name again.
                savedSearchId = null
                stopLoading()
                DialogHelper.showDeleteSearchDialog(activity)
            }
            onFailure {
                handleError(it)
            }
        }
        pkwRepository.deleteSavedSearches(token, data, deleteCall)
    }

    fun showFavoriteDialog(carId: Long, favorite: Boolean?) {
        if (checkConnection()) {
            pkwFragmentManager.showCarDetails(activity, carId, favorite)
        }
    }

    fun showSortDialog() {
        if (checkConnection()) {
            pkwFragmentManager.showSortDialog(activity, search.sort, this)
        }
    }

    /**
     * A null or empty string triggers a count request to the server; otherwise the given text is
     * shown as the title directly.
     */
    fun updateTotalCount(s: String?) {
        if (s.isNullOrEmpty()) {
            val countCall = Callback<TotalCount>().apply {
                onSuccess {
                    it.totalCount?.let { value ->
                        view().showTitle(SearchMapper.formatTwoDecimals(value.toInt()))
                    }
                }
            }
            pkwRepository.countSearch(this.search, countCall)
        } else {
            view().showTitle(s)
        }
    }

    override fun onParkingResult(z: Boolean) {
        DialogHelper.showParkingDialog(activity, z)
    }

    override fun showSyncPrompt() {
        DialogHelper.showParkPrompt(activity, pkwFragmentManager)
    }

    override fun onSortChanged(sort: String?) {
        search.sort = sort
        // This and the invalidate let the next successful page re-request the saved search under
        // the new sort.
        idRequested = false
        invalidateData()
        view().hideRefreshIndicator()
    }

    override fun onSaveNameEntered(name: String) {
        saveWithName(name)
    }

    override fun onParkingError(error: Throwable) {
        view().showMessage(DialogHelper.getErrorMessageId(connectivityManager, error))
    }

    override fun onParkingFailure(error: Throwable) {
        if (ErrorChecker.isAuthError(error.message)) {
            ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
        }
    }

    override fun hideMessage() {
        appRater.onCarParked(activity)
    }

    fun onResume() {
        // Not implemented
    }

    fun showSearchHeader() {
        view().showResults(pkwRepository.activeParking)
    }

    fun updateTagList() {
        if (SearchDefaults.isEmpty(search) || !search.may_be_saved) {
            view().hideTagContainer()
        } else {
            // params!! requires loadParams to have returned a value; the same holds for every
            // other params!! use. This is also the only shown place that first assigns tagList.
            tagList = SearchMapper.buildSearchTags(search, brands, params!!, resources)
            view().showSearchTags(tagList)
            view().showTagContainer()
        }
    }

    fun applySavedSearch(selected: SavedSearch?) {
        if (selected != null) {
            // The copy is marked not savable and forced to newest-first sort. Because of this,
            // updateTagList hides the tags and the save button only shows the alert.
            search = selected.getSearch()!!.copy(may_be_saved = false).apply {
                sort = "created_at-desc"
            }
            savedSearch = SearchMapper.toSavedSearch(search, brands, params!!, resources)
            savedSearchId = selected.id?.toLong()
            // The saved search's delta drives which results markNewResults flags.
            resultDelta = selected.resultDelta
        }
    }

    fun applySearch(selectedSearch: Search?) {
        if (selectedSearch != null) {
            search = selectedSearch.copy()
            savedSearch = SearchMapper.toSavedSearch(selectedSearch, brands, params!!, resources)
        }
    }

    fun parkResult(result: Result?, parked: Boolean, listener: SearchResultViewHolder.ParkingCallback) {
        result?.run {
            // The presenter itself is passed as the parking listener, so repository results come
            // back through onParkingResult and the related overrides.
            pkwRepository.toggleParking(result, parked, listener, this@SearchResultsPresenter)
        }
    }

    fun scrollToSelected() {
        if (selectedPosition != -1) {
            view().scrollToPosition(selectedPosition)
        }
    }

    fun refreshResults() {
        invalidateData()
        view().setLoading(true)
    }

    /**
     * tagList is lateinit, so updateTagList must already have built it; otherwise this throws. The
     * list is refilled in place rather than replaced.
     */
    fun removeTag(searchTagItem: SearchTagItem, position: Int) {
        search.removeParamByFilterType(searchTagItem)
        savedSearch = SearchMapper.toSavedSearch(search, brands, params!!, resources)
        tagList.clear()
        tagList.addAll(SearchMapper.buildSearchTags(search, brands, params!!, resources))
        view().refreshTagAdapter(position)
        if (tagList.isEmpty()) {
            view().hideTagContainer()
        } else {
            view().showTagContainer()
        }
        updateSaveButton()
        // Passing null forces a fresh server count for the reduced search.
        updateTotalCount(null)
        idRequested = false
        invalidateData()
        view().hideRefreshIndicator()
    }

    fun updateSaveButton() {
        view().setSaved(pkwRepository.activeSearches.hasSearch(search))
    }

    fun onSaveSearchClicked() {
        if (SearchDefaults.isEmpty(search) || !search.may_be_saved) {
            val message = resources.getString(R.string.empty_save_search_alert)
            view().showMessage(message)
        } else {
            // Without a token, the connection check is skipped and saving stays local.
            if (pkwSecuredPrefManager.getToken().isEmpty() || checkConnection()) {
                // This branch is reached with no token or no known server id. An already active
                // search is deleted; a new one opens the name dialog, which returns through
                // onSaveNameEntered. With both a token and an id, the search is always deleted.
                if (pkwSecuredPrefManager.getToken().isEmpty() || savedSearchId == null) {
                    if (pkwRepository.activeSearches.hasSearch(search)) {
                        saveSearch(activity)
                    } else {
                        this@SearchResultsPresenter.pkwFragmentManager.showSaveSearchDialog(
                            activity,
                            this,
                            tagList.joinToString(transform = { it.text })
                        )
                    }
                } else {
                    saveSearch(activity)
                }
            }
        }
    }
}
