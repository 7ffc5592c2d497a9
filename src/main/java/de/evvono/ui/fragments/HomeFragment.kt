/*
 * Shows the home screen with six quick-search buttons, each routed through a ButterKnife @OnClick
 * to a matching HomePresenter search method. When the host is a HostActivityWithProgress, creating
 * the view clears and expands its action bar and shows its search button group labelled as a new
 * search. Destroying the view hides that group again, so other screens do not inherit it.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import progress.HostActivityWithProgress
import app.mvp.viewstate.HomeView
import app.presenter.HomePresenter
import butterknife.OnClick
import de.evvono.R

class HomeFragment : BaseFragment(), HomeView {

	val homePresenter: HomePresenter by lazy { createPresenter() }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val rootView = super.inflateAndBind(inflater, container!!, R.layout.fragment_home)
		setBasePresenter(homePresenter)
		(interactionListener as? HostActivityWithProgress)?.let {
			it.clearActionBar()
			it.showSearchButtonGroup()
			it.setSearchButtonText(getString(R.string.btn_new_search))
			it.expandActionBar()
		}
		return rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		(interactionListener as? HostActivityWithProgress)?.hideSearchButtonGroup()
	}

	override fun onResume() {
		super.onResume()
		homePresenter.trackScreenView(R.string.analytics_screen_main)
	}

	fun refresh() {
		homePresenter.refresh()
	}

	fun createPresenter(): HomePresenter {
		// The presenter is created lazily on first use, which needs an attached AppCompatActivity
		// because of this cast.
		return HomePresenter(activity as AppCompatActivity)
	}


	@OnClick
	fun onNewSearch3000Click() {
		homePresenter.search3000()
	}

	@OnClick
	fun onNewSearchSuvClick() {
		homePresenter.searchSuv()
	}

	@OnClick
	fun onNewSearchOldClick() {
		homePresenter.searchOld()
	}

	@OnClick
	fun onNewSearchElectroClick() {
		homePresenter.searchElectro()
	}

	@OnClick
	fun onNewSearchKombiClick() {
		homePresenter.searchKombi()
	}

	@OnClick
	fun onNewSearchCityClick() {
		homePresenter.searchCity()
	}
}
