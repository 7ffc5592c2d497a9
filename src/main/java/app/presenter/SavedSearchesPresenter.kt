/*
 * Shows the user's saved searches and keeps the repository's search collections in step with the
 * server. start installs a fresh local collection and then runs loadSavedSearches. That method
 * fetches from the server when a token is stored, and otherwise shows what the repository already
 * holds. onSavedSearchSelected deletes a search: locally only when there is no token, and also on
 * the server when there is one, followed by a reload. An auth error from either request clears the
 * stored session and leaves the screen.
 */
package app.presenter

import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.model.SearchStore
import app.mvp.viewstate.ParkingNavView
import app.prefs.DialogHelper
import app.prefs.SecuredPrefManager
import app.fragments.FragmentNavigator
import app.repo.Callback
import app.repo.PkwRepository
import app.util.ErrorChecker
import de.evvono.PkwApplication
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.SavedSearchShortData
import de.evvono.models.api.SavedSearches
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SavedSearchesPresenter(private val activity: AppCompatActivity) : BasePresenter<ParkingNavView>() {
    /**
     * Set to true when a load finds no token, and back to false when a server fetch starts.
     */
    private var isQueryEmpty = false
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator
    @Inject lateinit var pkwSecuredPrefManager: SecuredPrefManager
    @Inject lateinit var pkwRepository: PkwRepository

    /**
     * Sends a delete request for the ids in data. With refreshSearches true, success shows the
     * delete dialog and makes the server's remaining searches the sync collection, and an error is
     * shown to the user. With refreshSearches false, an error only triggers a reload.
     */
    private fun removeSavedSearch(data: SavedSearchShortData, refreshSearches: Boolean): Boolean {
        val token = pkwSecuredPrefManager.token

        val callback = Callback<SavedSearches>()
        callback.onSuccess {
            if (refreshSearches) {
                DialogHelper.showDeleteSearchDialog(activity)
                val searchStore = SearchStore()
                searchStore.searches = it.saved_searches
                pkwRepository.syncSearchesCollection = searchStore
            }
            // The reload runs after every successful delete, so the list reflects the server's
            // state.
            loadSavedSearches()
        }
        callback.onError {
            // load saved searches on error when refreshSearches is false
            if (!refreshSearches) {
                loadSavedSearches()
            } else {
                view.showError(DialogHelper.getErrorMessageId(connectivityManager, it))
            }

            // This check runs in both refreshSearches cases. An auth error clears the stored
            // session and backs out of the screen.
            if (ErrorChecker.isAuthError(it.message)) {
                val prefs = pkwSecuredPrefManager.prefs
                ErrorChecker.clearSession(prefs, activity)
                activity.onBackPressed()
            }
        }

        pkwRepository.deleteSavedSearches(token, data, callback)
        return true
    }

    fun openNewSearch() {
        pkwFragmentManager.showSearchTab(activity)
    }

    fun openSearch(search: SavedSearch?) {
        // A null search is ignored, and a non-null one is opened only while checkConnection
        // passes.
        if (search != null) {
            if (checkConnection())
            pkwFragmentManager.showSavedSearchResult(activity, search)
        }
    }

    fun onRefresh() {
        // Without a connection the refresh is skipped and the refreshing indicator is never turned
        // on.
        if (connectivityManager.isConnected()) {
            view.setRefreshing(true)
            loadSavedSearches()
        }
    }

    /**
     * Removes the given search from the saved list.
     */
    fun onSavedSearchSelected(s: SavedSearch) {
        // Without a token the searches exist only in the local store, so the search is removed
        // there and the list and empty view are redrawn. With a token, the local match is removed
        // and the search id is sent to the server for deletion.
        val searchStore = pkwRepository.activeSearches
        if (TextUtils.isEmpty(pkwSecuredPrefManager.token)) {
            searchStore.removeSearch(s, activity)
            showSavedSearches(null)
            updateEmptyView()
        } else {
            val shortData = SavedSearchShortData()
            val ids = LinkedList<String>()
            val id = s.id
            // A search without an id adds nothing, so the request is sent with an empty id list.
            if (id != null) {
                ids.add(id)
            }
            shortData.saved_searches = ids
            searchStore.removeMatching(s.getSearch(), activity)
            if (!removeSavedSearch(shortData, true))
            DialogHelper.showDeleteSearchDialog(activity)
        }
    }

    private fun showSavedSearches(store: SearchStore?) {
        // A null store falls back to the repository's active collection.
        val searchStore = store ?: pkwRepository.activeSearches
        view.setSearchesCollection(searchStore)
        view.hideProgress()
    }

    private fun hasNoSavedSearches(): Boolean {
        return pkwRepository.activeSearches.searches.isEmpty()
    }

    private fun updateEmptyView() {
        if (!hasNoSavedSearches()) {
            view.showList(true)
        } else {
            view.showList(false)
        }
    }

    private fun loadSavedSearches() {
        val token = pkwSecuredPrefManager.token
        // With a token the list comes from the server. Without one, only the searches the
        // repository already holds are shown, or the empty list view if there are none.
        if (!TextUtils.isEmpty(token)) {
            isQueryEmpty = false
            val callback = Callback<SavedSearches>()
            callback.onSuccess {
                view.setRefreshing(false)
                Log.i("getSaved_searches", it.toString())
                // A non-empty reply becomes both the sync and the local collection, the activity
                // starts observing the repository's searches, and the list is shown. An empty
                // reply stops that observation and shows the empty state.
                if (!it.saved_searches.isEmpty()) {
                    view.showEmptyState(false)
                    val searchStore = SearchStore()
                    searchStore.searches = it.saved_searches
                    pkwRepository.syncSearchesCollection = searchStore
                    pkwRepository.localSearchesCollection = searchStore
                    pkwRepository.getSearches().registerObserver(activity)
                    showSavedSearches(searchStore)
                } else {
                    pkwRepository.getSearches().unregisterObserver(activity)
                    view.showEmptyState(true)
                }
                view.hideProgress() }
            callback.onError {
                view.setRefreshing(false)
                view.hideProgress()
                view.showEmptyState(true)
                // The error message id is chosen from the connectivity manager and the error, and
                // it is shown after the empty state.
                view.showError(DialogHelper.getErrorMessageId(connectivityManager, it))
                if (!TextUtils.isEmpty(it.message)) {
                    Log.e("getSaved_searches", it.message!!)
                }

                if (ErrorChecker.isAuthError(it.message)) {
                    val prefs = pkwSecuredPrefManager.prefs
                    ErrorChecker.clearSession(prefs, activity)
                    activity.onBackPressed()
                }
            }
            pkwRepository.fetchSavedSearches(token, callback) } else {
            isQueryEmpty = true
            if (hasNoSavedSearches()) {
                view.hideProgress()
                view.showList(false)
            } else {
                showSavedSearches(null)
            }
            view.setRefreshing(false)
        }
    }

    /**
     * This is the starting point of this presenter
     */
    fun start() {
        // A new SearchStore built with the activity becomes the local collection before any load,
        // so fallbacks read this store.
        pkwRepository.localSearchesCollection = SearchStore(activity)
        // Launched on the main dispatcher, so the view calls inside run on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            view.showProgress()
            loadSavedSearches()
        }
    }

    init {
        // Fills the three lateinit fields that every method reads.
        PkwApplication.pkwGraph.injectSavedSearchesPresenter(this)
    }
}
