package app.presenter

import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator
import app.mvp.viewstate.HomeView
import de.evvono.PkwApplication
import de.evvono.models.api.Search
import javax.inject.Inject

/**
 * Home screen: each tile opens the results of a preset search.
 */
class HomePresenter(private val activity: AppCompatActivity) : BasePresenter<HomeView>() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    init {
        PkwApplication.pkwGraph.injectHomePresenter(this)
    }

    fun search3000() = openPreset(Search(price_to = "3000"))

    fun searchSuv() = openPreset(Search(bodytype = "suv"))

    fun searchOld() = openPreset(Search(agetype = "oldtimer"))

    fun searchElectro() = openPreset(Search(fueltype = "elektro"))

    fun searchKombi() = openPreset(Search(bodytype = "kombi"))

    fun searchCity() = openPreset(Search(bodytype = "kleinwagen"))

    /**
     * The toolbar's "new search" button on the home screen opens an empty search form.
     */
    fun refresh() {
        pkwFragmentManager.showSearchTab(activity)
    }

    private fun openPreset(search: Search) {
        pkwFragmentManager.showSearchResult(activity, search)
    }
}
