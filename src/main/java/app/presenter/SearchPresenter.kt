/*
 * Routes to search screens through the injected FragmentNavigator and toggles the view's progress
 * indicator. openSearchFromUri builds a Search from the intent Uri and shows results directly,
 * while openSearch shows the home screen under the search title.
 */
package app.presenter

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator
import app.fragments.Screen
import app.mvp.viewstate.MvpView
import de.evvono.PkwApplication
import de.evvono.models.api.Search
import javax.inject.Inject

class SearchPresenter : BasePresenter<MvpView>() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    fun resetView() {
        viewState.hideProgress()
    }

    fun openSearch(appCompatActivity: AppCompatActivity) {
        pkwFragmentManager.showHome(appCompatActivity)
        appCompatActivity.setTitle(Screen.SEARCH.titleRes)
    }

    fun openSearchFromUri(appCompatActivity: AppCompatActivity, intentUri: Uri?) {
        val search = Search()
        search.setParamsFromUri(intentUri)
        pkwFragmentManager.showSearchResult(appCompatActivity, search)
    }

    fun clearView() {
        // clearView shows progress, the reverse of resetView.
        viewState.showProgress()
    }

    init {
        PkwApplication.pkwGraph.injectSearchPresenter(this)
    }
}
