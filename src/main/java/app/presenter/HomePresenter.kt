package app.presenter

import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator
import app.mvp.viewstate.HomeView
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Search
import de.evvono.models.assets.LabelValidValues
import de.evvono.models.assets.Params
import javax.inject.Inject

/**
 * Home screen: each tile opens the results of a preset search. A preset holds the id params.json
 * gives the tile's label (e.g. "Kleinwagen" in bodytype), or the usual id when the asset lacks it.
 */
class HomePresenter(private val activity: AppCompatActivity) : BasePresenter<HomeView>() {
    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    private val params: Params? by lazy { loadParams(activity) }

    init {
        PkwApplication.pkwGraph.injectSearchFragment(this)
    }

    fun search3000() = openPreset(Search(price_to = "3000"))

    fun searchSuv() = openPreset(Search(bodytype = idOf(params?.bodytype, R.string.home_search_suv, "suv")))

    fun searchOld() = openPreset(Search(agetype = idOf(params?.agetype, R.string.home_search_old, "oldtimer")))

    fun searchElectro() = openPreset(Search(fueltype = idOf(params?.fueltype, R.string.home_search_electro, "elektro")))

    fun searchKombi() = openPreset(Search(bodytype = idOf(params?.bodytype, R.string.home_search_kombi, "kombi")))

    fun searchCity() = openPreset(Search(bodytype = idOf(params?.bodytype, R.string.home_search_city, "kleinwagen")))

    /**
     * The toolbar's "new search" button on the home screen opens an empty search form.
     */
    fun refresh() {
        pkwFragmentManager.showSearchTab(activity)
    }

    private fun openPreset(search: Search) {
        pkwFragmentManager.showSearchResult(activity, search)
    }

    /**
     * The key of the first valid value whose label starts with the tile's text ("SUV" matches
     * "SUV/Geländewagen").
     */
    private fun idOf(values: LabelValidValues?, labelRes: Int, fallback: String): String {
        val label = activity.getString(labelRes)
        return values?.validValues?.entries?.firstOrNull { it.value.startsWith(label) }?.key ?: fallback
    }
}
