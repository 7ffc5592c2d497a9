/*
 * Shows the user's parked cars in a RecyclerView with swipe-to-refresh and an empty-state panel,
 * all driven by a ParkingPresenter. Every onResume logs a screen view and calls presenter.start; a
 * swipe or reload calls refreshIfConnected. The presenter answers through showCarList,
 * setEmptyVisible, setLoading, setSyncPromptVisible and scrollToPosition. The list adapter is
 * built on the first showCarList that has a context, refreshed in place after that, and released
 * in onDestroyView. Share, toggle and detail taps on a row go back to the presenter.
 */
package de.evvono.ui.fragments

import app.adapters.ParkingListAdapter
import android.content.Context
import android.content.Intent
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
import de.evvono.models.api.ParkedCar
import listeners.ParkedCarListener
import app.model.ParkingStore
import app.presenter.ParkingPresenter
import app.prefs.SwipeAttacher
import app.mvp.viewstate.ParkingView
import host.ScreenReloader

class ParkingFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, ParkingView, ScreenReloader {

    @BindView(R.id.parking_list)
    lateinit var parkedCarRecyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var mRefresh: SwipeRefreshLayout

    @BindView(R.id.fl_empty)
    lateinit var flEmpty: FrameLayout

    /**
     * Lazily built from the hosting activity; setBasePresenter in onCreateView is its first
     * access.
     */
    val presenter: ParkingPresenter by lazy { createPresenter() }

    /**
     * Null until the first showCarList with a context. It is reset in onDestroyView, so a
     * recreated view gets a fresh adapter bound to its new RecyclerView.
     */
    private var listAdapter: ParkingListAdapter? = null

    // Views looked up by id, cleared when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun setEmptyVisible(visible: Boolean) {
        // Calls the base class's notifyListenerResume before any visibility change.
        notifyListenerResume()

        // true shows only the empty panel and hides the refresh layout and the list; false does
        // the reverse.
        flEmpty.visibility = if (visible) View.VISIBLE else View.GONE
        mRefresh.visibility = if (visible) View.GONE else View.VISIBLE
        parkedCarRecyclerView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    @OnClick
    fun onSearchButtonTapped() {
        presenter.showFragmentManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fg = inflateAndBind(inflater, container!!, R.layout.fragment_parking)
        setBasePresenter(presenter)

        // Pull-to-refresh goes to onRefresh, which asks the presenter to refresh.
        mRefresh.setOnRefreshListener(this)
        // The spinner cycles through these four colours, primary and accent alternating.
        mRefresh.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorAccent,
            R.color.colorPrimary,
            R.color.colorAccent
        )


        return fg
    }


    private fun setupAdapter(parkingCollection: ParkingStore) {
        // Safe to cast only because showCarList calls this after checking that the context is not
        // null.
        val context = this.context as Context
        listAdapter = ParkingListAdapter(
            context,
            parkingCollection,
            object : ParkedCarListener {

                override fun onShareCar(car: ParkedCar?, position: Int) {
                    // Shares only when both the car and its result are present; otherwise the tap
                    // is dropped.
                    if (car != null) {
                        val result = car.result
                        if (result != null) {
                            presenter.shareCar(result, this@ParkingFragment, position)
                        }
                    }
                }

                override fun onToggleCar(car: ParkedCar?) {
                    // Unlike sharing, a null car or result is passed on to the presenter as null.
                    presenter.toggleParkedCar(car?.result)
                }

                override fun onShowCarDetail(car: ParkedCar?) {
                    presenter.showCarDetail(car)
                }
            })

        parkedCarRecyclerView.adapter = listAdapter
        // Swipe handling is attached to the current RecyclerView each time a new adapter is built.
        SwipeAttacher().attachSwipe(parkedCarRecyclerView, listAdapter, listOf(1001))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 2100 restores the pending scroll position; every result is still
        // passed to super.
        if (requestCode == 2100) {
            presenter.scrollToPendingPosition()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // The adapter's callback is cleared and the reference dropped before super runs, so the
        // next view starts over in setupAdapter.
        listAdapter?.clearCallback()
        listAdapter = null
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun scrollToPosition(position: Int) {
        // Rebinds the row first, then scrolls to it; with no adapter it only scrolls.
        parkedCarRecyclerView.adapter?.notifyItemChanged(position)
        parkedCarRecyclerView.scrollToPosition(position)
    }

    override fun setSyncPromptVisible(visible: Boolean) {
        // Touches only the refresh layout, inverted: a visible prompt hides it.
        mRefresh.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showCarList(parkingCollection: ParkingStore) {
        val context = this.context
        // Without a context no adapter can be built, so any old one is detached from the list.
        if (context == null) {
            listAdapter = null
            parkedCarRecyclerView.adapter = listAdapter
        } else {
            val adapter = listAdapter
            if (adapter != null) {
                // The existing adapter gets the new cars and a full redraw; for example, a second
                // call with three cars rebinds all rows of the same adapter.
                adapter.setCars(parkingCollection.cars)
                adapter.notifyDataSetChanged()
            } else {
                setupAdapter(parkingCollection)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.trackScreenView(R.string.analytics_screen_parking)

        // Runs on every resume, not only the first, after the analytics screen view is logged.
        presenter.start()
    }

    override fun onRefresh() {
        presenter.refreshIfConnected()
    }

    /**
     * Treated exactly like a user swipe.
     */
    override fun reload() = onRefresh()

    override fun setLoading(loading: Boolean) {
        // Drives the SwipeRefreshLayout spinner directly.
        mRefresh.isRefreshing = loading
    }

    fun createPresenter(): ParkingPresenter {
        return ParkingPresenter(activity as AppCompatActivity)
    }

}
