/*
 * Drives the parked-car list screen. It uses a local store or a server-synced one, depending on
 * whether PkwRepository yields a token, and pushes cars, empty state, sync prompt and loading
 * flags to ParkingView. start shows the empty state at once and then loads. Removing a car edits
 * the active store first, then either redraws locally or posts to the server and reloads. Sharing
 * records the list position so that scrollToPendingPosition can return to it.
 */
package app.presenter

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.ErrorChecker
import app.fragments.FragmentNavigator
import app.model.ParkingStore
import app.mvp.viewstate.ParkingView
import app.prefs.DialogHelper
import app.prefs.ParkingConverter
import app.prefs.PrefsUtils
import app.prefs.SecuredPrefManager
import app.prefs.ShareUtils
import app.repo.Callback
import app.repo.PkwRepository
import de.evvono.PkwApplication
import de.evvono.models.api.ParkedCar
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.ParkingSlots
import de.evvono.models.api.Result
import java.util.LinkedList
import javax.inject.Inject

class ParkingPresenter(private val activity: AppCompatActivity) : BasePresenter<ParkingView>() {

    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var pkwRepository: PkwRepository

    private var noSearchQuery: Boolean = false
    /**
     * -1 means no position is stored. shareCar sets it, and scrollToPendingPosition scrolls
     * back to it.
     */
    private var pendingPosition: Int = -1

    init {
        PkwApplication.pkwGraph.injectParkingPresenter(this)
    }

    fun showFragmentManager() {
        pkwFragmentManager.showSearchTab(activity)
    }

    fun shareCar(parkedCar: Result, fragment: Fragment, position: Int) {
        // Set before the share intent goes out; nothing in this class resets it, so every later
        // scrollToPendingPosition call goes back to this position.
        pendingPosition = position
        ShareUtils.sendShareIntent(parkedCar, fragment, null)
    }

    fun scrollToPendingPosition() {
        if (pendingPosition != -1) {
            view.scrollToPosition(pendingPosition)
        }
    }

    /**
     * True only for a non-null, empty car list; a null list counts as not empty, so showEmptyState
     * then just hides the empty view.
     */
    private val isSyncEmpty: Boolean
        get() {
            val list = pkwRepository.activeParking.cars
            return list != null && list.size == 0
        }

    /**
     * This stored flag decides whether an empty list shows the sync prompt or the plain empty
     * view.
     */
    private val isSyncPromptShown: Boolean
        get() = PrefsUtils.getBoolean("parking_sync_prompt", activity)

    private fun showCars(parkingStore: ParkingStore?) {
        val store = parkingStore ?: pkwRepository.activeParking
        view.showCarList(store)
    }

    private fun showEmptyState() {
        if (!isSyncEmpty) {
            view.setEmptyVisible(false)
        } else {
            view.showCarList(ParkingStore())
            if (isSyncPromptShown) {
                view.setSyncPromptVisible(true)
            } else {
                view.setEmptyVisible(true)
            }
        }
    }

    // Sends the parking slots to the server; returns false when no token is stored.
    private fun addParkingSlot(token: String?, parkingRequest: ParkingShortData, newEntry: Boolean): Boolean {
        val tok = pkwRepository.orDefaultToken(null)
        if (tok.isNullOrEmpty()) {
            return false
        }
        val pkwCallback = Callback<ParkingShortData>()
        // A new entry stores the converted reply as the synced collection without redrawing; an
        // edit reloads the whole list from the server.
        pkwCallback.onSuccess {
            if (newEntry) {
                pkwRepository.syncParkingCollection = ParkingConverter.fromShortData(it)
            } else {
                loadParkedCars()
            }
        }
        // Auth errors clear the stored session first; an edit then still reloads so the view
        // matches the server, while a new entry only shows an error message.
        pkwCallback.onError {
            if (ErrorChecker.isAuthError(it.message)) {
                ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
            }
            if (!newEntry) {
                loadParkedCars()
            } else {
                view.showMessage(DialogHelper.getErrorMessageId(connectivityManager, it))
            }
        }
        pkwRepository.postParking(token!!, parkingRequest, pkwCallback)
        return true
    }

    private fun loadParkedCars() {
        val tok = pkwRepository.orDefaultToken(null)
        // Without a token nothing is fetched: the active store is shown, or the empty state when
        // it holds zero cars, and loading stops.
        if (tok.isNullOrEmpty()) {
            noSearchQuery = true
            if (!isSyncEmpty) {
                showCars(null)
            } else {
                showEmptyState()
            }
            view.setLoading(false)
        } else {
            noSearchQuery = false
            val pkwCallback = Callback<ParkingSlots>()
            pkwCallback.onSuccess {
                view.setLoading(false)
                // A non-empty reply becomes one ParkingStore that serves as both the synced and
                // the local collection and is saved through the activity.
                if (it.parking_slots.isNotEmpty()) {
                    view.setEmptyVisible(false)
                    val parkedCarStore = ParkingStore()
                    val parkedCarList = ArrayList<ParkedCar>()
                    parkedCarList.addAll(pkwRepository.toParkedCars(it))
                    parkedCarStore.cars = parkedCarList
                    pkwRepository.syncParkingCollection = parkedCarStore
                    pkwRepository.localParkingCollection = parkedCarStore
                    pkwRepository.localParkingCollection.save(activity)
                    showCars(pkwRepository.syncParkingCollection)
                } else {
                    // An empty reply also clears the saved local cars, so the server's empty list
                    // wins over local data.
                    pkwRepository.localParkingCollection.clearCars(activity)
                    pkwRepository.syncParkingCollection = ParkingStore()
                    showCars(pkwRepository.syncParkingCollection)
                    view.setEmptyVisible(true)
                }
            }
            pkwCallback.onError {
                view.setLoading(false)
                // On failure the active list is emptied and the empty view is shown before the
                // error, so no old cars stay visible.
                pkwRepository.activeParking.clearList()
                view.setEmptyVisible(true)
                if (ErrorChecker.isAuthError(it.message)) {
                    ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
                }
                view.showError(DialogHelper.getErrorMessageId(connectivityManager, it))
                val msg = it.message
                if (!msg.isNullOrEmpty()) {
                    Log.e("getParkedCarDetailed", msg)
                }
            }
            pkwRepository.fetchParkingSlots(tok, pkwCallback)
        }
    }

    fun showCarDetail(parkedCar: ParkedCar?) {
        // Needs a connection and a car, and that car's result must be non-null to read its id.
        if (checkConnection() && parkedCar != null) {
            pkwFragmentManager.showCarDetails(activity, parkedCar.result!!.id, true)
        }
    }

    fun toggleParkedCar(carResult: Result?) {
        val parkedCarStore = pkwRepository.activeParking
        val token = pkwRepository.orDefaultToken(null)
        if (token.isNullOrEmpty()) {
            if (carResult != null) {
                parkedCarStore.removeCarByResult(carResult, activity)
            }
            showCars(null)
            showEmptyState()
        } else {
            val parkingRequest = ParkingShortData()
            // The request holds only this car's id, or no id when carResult is null. The local
            // removal runs before the post, and newEntry false makes both success and error reload
            // from the server.
            val parkingSlots = LinkedList<Long>()
            if (carResult != null) {
                parkingSlots.add(carResult.id)
            }
            parkingRequest.parking_slots.addAll(parkingSlots)
            if (carResult != null) {
                parkedCarStore.removeCarByResult(carResult, activity)
            }
            addParkingSlot(pkwRepository.orDefaultToken(null), parkingRequest, false)
        }
    }

    fun refreshIfConnected() {
        if (connectivityManager.isOnline) {
            view.setLoading(true)
            loadParkedCars()
        }
    }

    fun start() {
        // On the main dispatcher, the empty state from the active store is shown first;
        // loadParkedCars then replaces it with local or fetched cars.
        GlobalScope.launch(Dispatchers.Main) {
            showEmptyState()
            loadParkedCars()
        }
    }
}
