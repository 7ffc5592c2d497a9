/*
 * Connects the app's API endpoints to callback-style callers and keeps local and server-synced
 * copies of parked cars and saved searches. Most public methods build a Deferred from apiEndpoints
 * and pass it with a Callback to execute, which hands it to request. request awaits on an IO
 * coroutine and then calls onSuccess or onError on the main thread. Parking and saved-search
 * responses first pass through wrap helpers, which replace the synced store before the caller's
 * handler runs. activeParking and activeSearches choose the synced or local store depending on
 * whether a token is stored.
 */
package app.repo

import android.content.Context
import android.text.TextUtils
import analytics.MixpanelAnalyticsHelper
import app.api.ApiEndpoints
import app.model.ParkingStore
import app.model.SearchStore
import app.prefs.AppRater
import app.prefs.KeyboardUtils
import app.prefs.ParkingConverter
import app.prefs.PkwSharedPrefManager
import app.prefs.PrefsUtils
import app.prefs.SecuredPrefManager
import app.search.SearchDefaults
import app.search.SearchParams
import app.dealer.DealerCallListener
import com.google.gson.Gson
import de.evvono.R
import de.evvono.models.LoginAnswer
import de.evvono.models.LoginData
import de.evvono.models.PNRequest
import de.evvono.models.api.Brand
import de.evvono.models.api.Brands
import de.evvono.models.api.CallPayload
import de.evvono.models.api.CallResponse
import de.evvono.models.api.Contact
import de.evvono.models.api.ContactResponse
import de.evvono.models.api.Dealer
import de.evvono.models.api.Feedback
import de.evvono.models.api.IdValueObject
import de.evvono.models.api.ParkedCar
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.ParkingSlots
import de.evvono.models.api.Result
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.SavedSearchShortData
import de.evvono.models.api.SavedSearches
import de.evvono.models.api.Search
import de.evvono.models.api.SearchLookupData
import de.evvono.models.api.SearchResult
import de.evvono.models.api.TotalCount
import de.evvono.ui.activities.MainActivity
import de.evvono.ui.viewholders.SearchResultViewHolder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.ArrayList
import java.util.LinkedList

class PkwRepository(
    private val apiEndpoints: ApiEndpoints,
    private val pkwSharedPrefManager: PkwSharedPrefManager,
    private val pkwSecuredPrefManager: SecuredPrefManager,
    private val appContext: Context,
    private val mixpanelAnalyticsHelper: MixpanelAnalyticsHelper,
    private val appRater: AppRater
) {

    /**
     * Every call to request overwrites this field and currentJob, so together they always describe
     * the most recently started request.
     */
    private var currentCall: Job? = null
    private var currentJob: Job? = null
    /**
     * Only fetchTotalCount sets these, and only when asked to cancel. cancelRequests reads them,
     * which lets a new countSearch stop the previous count without touching other requests.
     */
    private var countCall: Job? = null
    private var countJob: Job? = null
    /**
     * The local stores are built with appContext, and the synced stores are built without it.
     * Logged-in users read the synced stores through activeParking and activeSearches.
     */
    private var localSearches = SearchStore(appContext)
    private var syncSearches = SearchStore()
    private var localParking = ParkingStore(appContext)
    private var syncParking = ParkingStore()

    fun fetchParkingShort(token: String, callback: Callback<ParkingShortData>) {
        execute(apiEndpoints.parkingShort(token), callback)
    }

    /**
     * The list is copied into a fresh ArrayList and set through syncParkingCollection. That setter
     * copies cars into the existing syncParking object, so code already holding syncParking sees
     * the new cars.
     */
    private fun syncParkedList(parkedList: List<ParkedCar>) {
        val cars: MutableList<ParkedCar> = ArrayList()
        cars.addAll(parkedList)
        val parkingCollection = ParkingStore()
        parkingCollection.cars = cars
        syncParkingCollection = parkingCollection
    }

    // Falls back to the stored token when none is given.
    fun orDefaultToken(token: String?): String? {
        // isNullOrEmpty treats a null token and an empty token alike, so both fall back to the
        // stored token.
        return if (token.isNullOrEmpty()) {
            pkwSecuredPrefManager.getToken()
        } else token
    }

    /**
     * Creates one unchecked ParkedCar per slot and keeps the slot order; an empty parking_slots
     * list gives an empty list.
     */
    fun toParkedCars(parkingSlots: ParkingSlots): List<ParkedCar> {
        val parkedCars = LinkedList<ParkedCar>()
        for (result in parkingSlots.parking_slots) {
            val car = ParkedCar()
            car.result = result
            car.isChecked = false
            parkedCars.add(car)
        }
        return parkedCars
    }

    /**
     * The returned lambda always exists, even when onSuccess is null. Because request skips calls
     * that have no success handler, this keeps the call awaited and the synced parking updated.
     * The sync runs first, so the caller's handler already sees the new syncParking.
     */
    private fun wrapParkingSlots(onSuccess: ((ParkingSlots) -> Unit)?): (ParkingSlots) -> Unit {
        return { parkingSlots ->
            syncParkedList(toParkedCars(parkingSlots))
            onSuccess?.invoke(parkingSlots)
        }
    }

    fun fetchParkingSlots(token: String, callback: Callback<ParkingSlots>) {
        request(
            apiEndpoints.parkingSlots(token),
            wrapParkingSlots(callback.onSuccess),
            callback.onError
        )
    }

    /**
     * Same ordering as wrapParkingSlots: saved_searches become the synced store before the
     * caller's onSuccess runs, and the call is awaited even without a caller handler.
     */
    private fun wrapSavedSearches(onSuccess: ((SavedSearches) -> Unit)?): (SavedSearches) -> Unit {
        return { savedSearches ->
            syncSavedSearches(savedSearches.saved_searches)
            onSuccess?.invoke(savedSearches)
        }
    }

    /**
     * Unlike the parking setter, syncSearchesCollection replaces the whole syncSearches reference.
     * A store obtained earlier from activeSearches therefore keeps the old list.
     */
    private fun syncSavedSearches(searchList: List<SavedSearch>) {
        val searchCollection = SearchStore()
        searchCollection.searches = searchList
        syncSearchesCollection = searchCollection
    }

    fun fetchSavedSearches(token: String, callback: Callback<SavedSearches>) {
        request(
            apiEndpoints.savedSearches(token),
            wrapSavedSearches(callback.onSuccess),
            callback.onError
        )
    }

    /**
     * Delete and update both answer with the full SavedSearches and go through the same sync as a
     * plain fetch.
     */
    fun deleteSavedSearches(
        token: String,
        savedSearchShortData: SavedSearchShortData,
        callback: Callback<SavedSearches>
    ) {
        request(
            apiEndpoints.deleteSavedSearches(token, savedSearchShortData),
            wrapSavedSearches(callback.onSuccess),
            callback.onError
        )
    }

    fun updateSavedSearch(token: String, savedSearches: SavedSearches, callback: Callback<SavedSearches>) {
        request(
            apiEndpoints.updateSavedSearch(token, savedSearches),
            wrapSavedSearches(callback.onSuccess),
            callback.onError
        )
    }

    fun fetchDealer(dealerId: Long, callback: Callback<Dealer>) {
        execute(apiEndpoints.dealer(dealerId), callback)
    }

    /**
     * Whatever onSuccess the caller set is replaced here. On success, the list is stored in prefs
     * as Gson JSON of a Brands wrapper, which loadBrands reads back.
     */
    fun fetchBrands(callback: Callback<List<Brand>>) {
        val onSuccess: ((List<Brand>) -> Unit) = {
            pkwSharedPrefManager.setBrandsJson(Gson().toJson(Brands(it)))
        }
        callback.onSuccess = onSuccess
        execute(apiEndpoints.brands(), callback)
    }

    fun loadBrands(): Brands? {
        val brandsJson: String? = pkwSharedPrefManager.getBrandsJson()
        // Returns null when no brands JSON has been stored yet.
        return if (brandsJson != null) Gson().fromJson(brandsJson, Brands::class.java) else null
    }

    fun lookupIds(term: String, callback: Callback<List<IdValueObject>>) {
        execute(apiEndpoints.lookupIds(term), callback)
    }

    /**
     * For a successful status, onSuccess gets the whole Response when isRaw is true and the
     * non-null body otherwise; a null body throws at the !! operator. Any other status throws an
     * Exception whose message is the error body text. Because request invokes this inside its try,
     * the thrown Exception reaches the Throwable catch and then the caller's onError.
     */
    private fun <T> processResponse(response: Response<T>, onSuccess: ((Any?) -> Unit)?, isRaw: Boolean) {
        if (response.isSuccessful) {
            if (onSuccess != null) {
                if (isRaw) {
                    onSuccess(response)
                } else {
                    onSuccess(response.body()!!)
                }
            }
        } else {
            throw Exception(response.errorBody()?.string())
        }
    }


    // Awaits the call on IO and delivers the result or error on the main thread.
    private fun <T> request(
        call: Deferred<T>,
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Only the latest call and job are kept; fetchTotalCount copies them aside so that
        // cancelRequests stops only the previous count.
        currentCall = call
        // The job runs in GlobalScope, so it is not tied to any screen's lifecycle; only
        // cancelRequests can stop it, and only for count requests.
        currentJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // With no success handler the Deferred is never awaited, so failures are not
                // reported to onError either.
                if (onSuccess == null) return@launch
                val result = call.await()
                // If cancelRequests cancels the job during await, await throws and the Throwable
                // branch runs. isActive is then false, so nothing is delivered.
                if (!isActive) return@launch
                withContext(Dispatchers.Main) {
                    onSuccess.invoke(result)
                }
            } catch (e: HttpException) {
                if (!isActive) return@launch
                withContext(Dispatchers.Main) {
                    logError(e, onError)
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (!isActive) return@launch
                // When onError is null the error is only printed.
                onError?.let {
                    withContext(Dispatchers.Main) {
                        it.invoke(e)
                    }
                }
            }
        }
    }

    private fun logError(e: Throwable, onError: ((Throwable) -> Unit)?) {
        e.printStackTrace()
        onError?.invoke(e)
    }

    /**
     * Cancelling the Deferred and the job separately covers both the network call and the
     * coroutine awaiting it. No other request is affected.
     */
    private fun cancelRequests() {
        if (countCall != null && countCall!!.isActive) {
            countCall!!.cancel()
        }
        if (countJob != null && countJob!!.isActive) {
            countJob!!.cancel()
        }
    }

    fun <T> execute(call: Deferred<T>, callback: Callback<T>) {
        request(call, callback.onSuccess, callback.onError)
    }

    /**
     * The success handler is cast to take Any? so that processResponse can hand it the unwrapped
     * LoginAnswer body. Non-2xx login responses become errors carrying the error body as their
     * message.
     */
    @Suppress("UNCHECKED_CAST")
    private fun requestLogin(call: Deferred<Response<LoginAnswer>>, callback: Callback<LoginAnswer>) {
        request(
            call,
            { response -> processResponse(response, callback.onSuccess as ((Any?) -> Unit)?, false) },
            callback.onError
        )
    }

    /**
     * Passes the whole Response to onSuccess. Even so, processResponse turns non-2xx statuses into
     * errors.
     */
    @Suppress("UNCHECKED_CAST")
    fun executeRaw(
        call: Deferred<Response<ResponseBody>>,
        callback: Callback<Response<ResponseBody>>
    ) {
        request(
            call,
            { response -> processResponse(response, callback.onSuccess as ((Any?) -> Unit)?, true) },
            callback.onError
        )
    }

    fun isLoggedIn(): Boolean {
        // Any non-empty stored token counts as logged in. This also decides which stores the
        // active properties return.
        return pkwSecuredPrefManager.getToken().length > 0
    }

    fun register(loginData: LoginData, callback: Callback<LoginAnswer>) {
        execute(apiEndpoints.register(loginData), callback)
    }

    fun saveParking(token: String, parkingShortData: ParkingShortData, callback: Callback<ParkingShortData>) {
        execute(apiEndpoints.saveParking(token, parkingShortData), callback)
    }

    /**
     * Returns false without any network call when neither the argument nor the prefs supply a
     * token, and leaves the caller to report the change. Otherwise it shows loading and posts the
     * request, then returns true.
     */
    private fun unparkCar(
        token: String?,
        parkingShortData: ParkingShortData,
        unparked: Boolean,
        itemParkedListener: SearchResultViewHolder.ParkingCallback,
        parkingListener: DealerCallListener
    ): Boolean {
        var tokenValue = token
        if (TextUtils.isEmpty(tokenValue)) {
            tokenValue = pkwSecuredPrefManager.getToken()
            if (TextUtils.isEmpty(tokenValue)) {
                return false
            }
        }
        itemParkedListener.onLoadingChanged(true)
        val callback = Callback<ParkingShortData>()
        callback.onSuccess = { parkingState: ParkingShortData ->
            itemParkedListener.onLoadingChanged(false)
            if (unparked) {
                // fromShortData builds a store from the server's answer, and the setter copies its
                // cars into syncParking.
                syncParkingCollection = ParkingConverter.fromShortData(parkingState)
                itemParkedListener.onParkedChanged(false)
                parkingListener.onParkingResult(false)
            }
        }
        callback.onError = { t: Throwable ->
            itemParkedListener.onLoadingChanged(false)
            parkingListener.onParkingError(t)
            parkingListener.onParkingFailure(t)
        }
        // tokenValue is non-null here because the empty checks above returned early otherwise.
        postParking(tokenValue!!, parkingShortData, callback)
        return true
    }

    /**
     * Unparking goes through postParking, while parking goes through saveParking, which calls a
     * different endpoint.
     */
    fun postParking(token: String, parkingShortData: ParkingShortData, callback: Callback<ParkingShortData>) {
        execute(apiEndpoints.postParking(token, parkingShortData), callback)
    }

    private fun parkCar(
        token: String?,
        parkingShortData: ParkingShortData,
        parked: Boolean,
        itemParkedListener: SearchResultViewHolder.ParkingCallback,
        parkingListener: DealerCallListener
    ): Boolean {
        // Same token fallback as unparkCar: with no token, it returns false before any listener is
        // called.
        var tokenValue = token
        if (TextUtils.isEmpty(tokenValue)) {
            tokenValue = pkwSecuredPrefManager.getToken()
            if (TextUtils.isEmpty(tokenValue)) {
                return false
            }
        }
        itemParkedListener.onLoadingChanged(true)
        val callback = Callback<ParkingShortData>()
        callback.onSuccess = { parkingState: ParkingShortData ->
            itemParkedListener.onLoadingChanged(false)
            if (parked) {
                syncParkingCollection = ParkingConverter.fromShortData(parkingState)
                itemParkedListener.onParkedChanged(true)
                parkingListener.onParkingResult(true)
            }
        }
        // onParkingFailure is reported only when parked is true; onParkingError is reported in
        // every case.
        callback.onError = { t: Throwable ->
            itemParkedListener.onLoadingChanged(false)
            parkingListener.onParkingError(t)
            if (parked) {
                parkingListener.onParkingFailure(t)
            }
        }
        saveParking(tokenValue!!, parkingShortData, callback)
        return true
    }

    /**
     * Unlike login, this hands back the raw Response, so the caller reads the body itself.
     */
    fun loginRaw(loginData: LoginData, callback: Callback<Response<ResponseBody>>) {
        executeRaw(apiEndpoints.loginRaw(loginData), callback)
    }

    fun login(loginData: LoginData, callback: Callback<LoginAnswer>) {
        requestLogin(apiEndpoints.login(loginData), callback)
    }

    fun sendPushSettings(token: String, pnRequest: PNRequest, callback: Callback<ResponseBody>) {
        execute(apiEndpoints.pushSettings(token, pnRequest), callback)
    }

    fun sendContact(contact: Contact, resultId: Long, callback: Callback<ContactResponse>) {
        execute(apiEndpoints.contact(contact, resultId), callback)
    }

    fun fetchResult(resultId: Long, callback: Callback<Result>) {
        execute(apiEndpoints.result(resultId), callback)
    }

    /**
     * Cancels any earlier countSearch still in flight before starting, so only the latest count
     * reaches its callback.
     */
    fun countSearch(searchRequest: Search, callback: Callback<TotalCount>) {
        fetchTotalCount(searchRequest, callback, true)
    }

    /**
     * Replaces the caller's onSuccess, so the count is only written to prefs as an Int. It passes
     * cancel as false, so it neither stops nor replaces a pending countSearch.
     */
    fun fetchTotalCountAll(callback: Callback<TotalCount>) {
        callback.onSuccess = { totalCount: TotalCount ->
            totalCount.totalCount?.let {
                pkwSharedPrefManager.setTotalCount(
                    it.toInt()
                )
            }
        }
        fetchTotalCount(SearchDefaults.createDefault(), callback, false)
    }

    /**
     * Order matters here. Old counts are cancelled before execute, and currentCall and currentJob
     * are copied only after execute has set them. For example, count A is recorded; count B then
     * cancels A and records itself.
     */
    private fun fetchTotalCount(searchRequest: Search, callback: Callback<TotalCount>, cancel: Boolean) {
        if (cancel) {
            cancelRequests()
        }
        val model = SearchParams.toMap(searchRequest)
        execute(apiEndpoints.totalCount(model), callback)
        if (cancel) {
            countCall = currentCall
            countJob = currentJob
        }
    }

    /**
     * The page goes into the map returned by queryParams under "page", so page 3 is sent as "3".
     */
    fun searchPage(searchRequest: Search, page: Int, callback: Callback<SearchResult>) {
        val queryParams: MutableMap<String, String> = searchRequest.queryParams
        queryParams["page"] = page.toString()
        execute(apiEndpoints.searchPage(queryParams), callback)
    }

    /**
     * Feedback messages are shown only when context is a MainActivity; otherwise both outcomes are
     * dropped.
     */
    fun sendFeedback(context: Context, message: String) {
        val appVersion = KeyboardUtils.appVersion
        val feedback = Feedback()
        feedback.app_version = appVersion
        feedback.feedback = message
        // This goes through execute rather than executeRaw, so processResponse never checks the
        // Response and onSuccess runs for whatever Response the call yields.
        val call: Deferred<Response<ResponseBody>> = apiEndpoints.feedback(feedback)
        val responseCallback = Callback<Response<ResponseBody>>()
        responseCallback.onSuccess = {
            if (context is MainActivity) {
                context.showMessage("Ihr Feedback erfolgreich senden.")
            }
        }
        responseCallback.onError = { t: Throwable ->
            if (context is MainActivity) {
                t.message?.let { context.showError(it) }
            }
        }
        execute(call, responseCallback)
    }

    /**
     * The same result id is used both as the endpoint argument and as the payload's url.
     */
    fun requestCall(result: Long, callback: Callback<CallResponse>) {
        val callPayload = CallPayload()
        callPayload.url = result
        execute(apiEndpoints.call(result, callPayload), callback)
    }

    fun fetchSearch(searchId: String) {
        execute(apiEndpoints.searchById(pkwSecuredPrefManager.getToken(), searchId, searchId), Callback())
    }

    /**
     * The search is wrapped in SearchLookupData and sent with the stored token, which may be
     * empty.
     */
    fun lookupSearch(params: Search, callback: Callback<SearchLookupData.IdResponce>) {
        val lookupRequest =
            SearchLookupData(params)
        execute(apiEndpoints.searchLookup(pkwSecuredPrefManager.getToken(), lookupRequest), callback)
    }

    /**
     * The setter copies only cars into the existing localParking object, so references to it stay
     * current.
     */
    var localParkingCollection: ParkingStore
        get() = localParking
        set(localParkingCollection) {
            localParking.cars = localParkingCollection.cars
        }

    /**
     * This setter replaces the localSearches reference instead of copying into it.
     */
    var localSearchesCollection: SearchStore
        get() = localSearches
        set(localSearchesCollection) {
            localSearches = localSearchesCollection
        }

    var syncSearchesCollection: SearchStore
        get() = syncSearches
        set(syncSearchesCollection) {
            syncSearches = syncSearchesCollection
        }
    var syncParkingCollection: ParkingStore
        get() = syncParking
        set(syncParkingCollection) {
            syncParking.cars = syncParkingCollection.cars
        }

    fun getSearches(): SearchStore {
        return localSearches
    }

    /**
     * Re-evaluated on each access, so logging in or out switches the store without copying any
     * data.
     */
    val activeParking: ParkingStore
        get() = if (isLoggedIn()) syncParking else localParking

    val activeSearches: SearchStore
        get() = if (isLoggedIn()) syncSearches else localSearches

    fun toggleParking(
        parkedCar: Result,
        parked: Boolean,
        itemParkedListener: SearchResultViewHolder.ParkingCallback,
        parkingMessageHandlingListener: DealerCallListener
    ) {
        // The request always carries exactly one id, the toggled result's.
        val parkingRequest = ParkingShortData()
        val parkedList = LinkedList<Long>()
        parkedList.add(parkedCar.id)
        parkingRequest.parking_slots.addAll(parkedList)
        // The local store is updated before any server call, whether or not the user is logged in.
        if (parked) {
            localParkingCollection.addCar(ParkingConverter.toParkedCar(parkedCar), appContext)
            mixpanelAnalyticsHelper.trackCar(R.string.mixpanel_car_parked, parkedCar)
            // The message is hidden on the main thread one second after parking.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                parkingMessageHandlingListener.hideMessage()
            }
            // The sync prompt is scheduled only when there is no token, the rater is not due, and
            // the "parking_sync_prompt" preference is true. It is shown on the main thread after
            // one second.
            if (TextUtils.isEmpty(pkwSecuredPrefManager.getToken())
                && !appRater.shouldShowRating(appContext) && PrefsUtils.getBoolean(
                    "parking_sync_prompt",
                    appContext
                )
            ) {
                GlobalScope.launch {
                    delay(1000)
                    withContext(Dispatchers.Main) { parkingMessageHandlingListener.showSyncPrompt() }
                }
            }
            // With no stored token, parkCar returns false, so both listeners are told directly
            // that the car is parked. With a token, they are told from the server's success
            // callback instead.
            if (!parkCar(null, parkingRequest, true, itemParkedListener, parkingMessageHandlingListener)) {
                parkingMessageHandlingListener.onParkingResult(true)
                itemParkedListener.onParkedChanged(true)
            }
        } else {
            // Mirrors the parking branch. Without a token, unparkCar returns false and the
            // listeners receive the unparked state at once.
            localParkingCollection.removeCarByResult(parkedCar, appContext)
            if (!unparkCar(null, parkingRequest, true, itemParkedListener, parkingMessageHandlingListener)) {
                parkingMessageHandlingListener.onParkingResult(false)
                itemParkedListener.onParkedChanged(false)
            }
        }
    }
}
