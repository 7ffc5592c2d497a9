/*
 * Drives the car detail screen: it loads one listing by id through the repository, fills the
 * view's property, description, environment, extras and dealer blocks from the returned Result,
 * then restores the scroll position. It also answers parking callbacks, keeps the favorite flag in
 * step with the parked state, and starts dialer, map, dealer and search screens for the current
 * car. Printing takes three steps: loadPage stores an off-screen WebView, shareBitmap saves a
 * bitmap on a worker thread and posts HTML back to the caller's thread, and the WebView prints
 * when that HTML finishes loading. Most action methods check the car field, set by bindCar, before
 * doing anything.
 */
package app.presenter

import analytics.MixpanelAnalyticsHelper
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.print.PrintAttributes
import android.print.PrintJob
import android.print.PrintManager
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.enums.CarGeneralProperties
import de.evvono.models.api.CallResponse
import de.evvono.models.api.Co2Emission
import de.evvono.models.api.Consumption
import de.evvono.models.api.Emission
import de.evvono.models.api.IdNameObject
import de.evvono.models.api.Image
import de.evvono.models.api.Owner
import de.evvono.models.api.Result
import de.evvono.ui.activities.ImageGalleryActivity
import de.evvono.ui.viewholders.SearchResultViewHolder.ParkingCallback
import app.util.ErrorChecker
import app.fragments.FragmentNavigator
import app.dealer.DealerCallListener
import app.repo.Callback
import app.repo.PkwRepository
import retrofit2.HttpException
import app.search.SearchDefaults
import ui.WebViewHost
import app.prefs.AppRater
import app.prefs.DialogHelper
import app.prefs.FileStore
import app.prefs.ListMode
import app.prefs.SearchMapper
import app.prefs.SecuredPrefManager
import app.prefs.ShareUtils
import app.mvp.viewstate.ParkedCarDetailView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.concurrent.thread

class CarDetailsPresenter(private val activity: AppCompatActivity) : BasePresenter<ParkedCarDetailView>(),
        ParkingCallback, DealerCallListener {

    /**
     * Injection runs here, before any method is called. The injected properties below are lateinit
     * with no initializer, so declaring them after this block does not overwrite what the graph
     * assigns.
     */
    init {
        PkwApplication.pkwGraph.injectCarDetailsPresenter(this)
    }

    @Inject lateinit var pkwRepository: PkwRepository
    @Inject lateinit var pkwFragmentManager: FragmentNavigator
    @Inject lateinit var pkwSecuredPrefManager: SecuredPrefManager
    @Inject lateinit var resources: Resources
    @Inject lateinit var mixpanelAnalyticsHelper: MixpanelAnalyticsHelper
    @Inject lateinit var appRater: AppRater

    /**
     * Mirrors the parked state of carId. It is set by setCarId, loadFavorite and onParkedChanged,
     * and toggleFavorite negates it to choose the request.
     */
    private var favorite: Boolean = false
    /**
     * Read by loadCar, loadFavorite and callDealer; it stays 0 until setCarId is called.
     */
    private var carId: Long = 0
    /**
     * Last listing bound by bindCar. It is null until a load succeeds, so the action methods check
     * it first.
     */
    private var car: Result? = null
    /**
     * Holds the WebView made by loadPage until its page has finished and been printed.
     * showPrintHtml loads HTML only while this is set.
     */
    private var webView: WebView? = null
    private var printJob: PrintJob? = null

    /**
     * Worker-thread task for shareBitmap. It writes the bitmap to a file off the caller's thread,
     * then hands the file back through the handler so the WebView is touched only on the handler's
     * thread. Nothing is posted when FileStore.saveBitmap returns null.
     */
    private class ImageHtmlLoader(private val bitmap: Bitmap, private val handler: Handler,
                                  private val presenter: CarDetailsPresenter) : () -> Unit {

        override operator fun invoke() {
            loadImage()
        }

        private fun loadImage() {
            val imgFile = FileStore.saveBitmap(bitmap)
            if (imgFile != null) {
                handler.post { showPrintHtml(presenter, imgFile) }
            }
        }

        companion object {

            /**
             * Builds a print page from the current car, which must already be set. Name and price
             * are HTML-escaped, the saved image is referenced by its absolute file path, and the
             * description passes through markupHtml.
             */
            private fun showPrintHtml(presenter: CarDetailsPresenter, imgFile: File) {
                val car = presenter.car!!
                val description = "<html><body>" +
                        "<h1>" + TextUtils.htmlEncode(car.name.toString()) + "</h1>" +
                        "<p>" + TextUtils.htmlEncode(car.price?.customer.toString()) + "</p>" +
                        "<img src=\"file://" + imgFile.absolutePath + "\">" +
                        "<p>" + markupHtml(car.description.toString()) + "</p></body></html>"
                if (presenter.webView != null) {
                    presenter.webView?.loadDataWithBaseURL(null, description, "text/HTML", "UTF-8", null)
                }

            }

            /**
             * Round-trips the markup through styled text and back, so only markup the platform
             * Html class understands survives. From API 24 on, the legacy parse mode and
             * consecutive paragraph lines are chosen explicitly.
             */
            private fun markupHtml(markup: String): String {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.toHtml(Html.fromHtml(markup, Html.FROM_HTML_MODE_LEGACY), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                } else {
                    Html.toHtml(Html.fromHtml(markup))
                }
            }
        }
    }

    /**
     * Old key-value rows are cleared first so that binding again does not duplicate them. Each
     * block then hides itself or adds rows, and the scroll position is restored last, once all
     * content is in place.
     */
    private fun bindCar(car: Result) {
        this.car = car
        view.clearKeyValueFields()
        view.updateView(car)
        // The anonymous function is invoked at once, so populateImg receives a ready gallery
        // Intent rather than a factory.
        view.populateImg(car.images, fun(): Intent {
            return galleryIntent(car.images)
        }())
        bindProperties(car)
        bindDescription(car.description)
        bindEmission(car)
        bindExtras(car.extras as MutableList<IdNameObject>?)
        bindOwner(car.owner)
        mixpanelAnalyticsHelper.trackCar(R.string.mixpanel_car_viewed, car)
        restoreScrollPosition()
    }

    /**
     * Hides the environment block when there is no emission data or when every field counts as
     * empty. Otherwise it adds the sticker row, then the consumption and CO2 rows, then the
     * efficiency chart.
     */
    private fun bindEmission(car: Result) {
        val emission = car.emission
        if (emission == null) {
            view.hideEnvBlock()
            return
        }
        if (isEmissionEmpty(emission, car.co2_emission_class, car.co2_efficiency_class)) {
            view.hideEnvBlock()
            return
        }

        if (!emission.emission_sticker.isNullOrEmpty()) {
            addRow(R.string.search_filter_title_em_sticker, emission.emission_sticker)
        }
        bindConsumption(car, emission, car.co2_emission_class)
        showCo2Class(car.co2_efficiency_class)
    }

    /**
     * Returns true only when all five are empty at once: no consumption, no CO2 class, a CO2 value
     * that is missing or "0", no sticker and no efficiency class. One filled field is enough to
     * show the block.
     */
    private fun isEmissionEmpty(emission: Emission, co2Class: Co2Emission?, co2EfficiencyClass: String?): Boolean {
        val consumption = emission.consumption
        if ((consumption == null || consumption.isEmpty())
                && co2Class == null
                && (emission.co2emission == null || emission.co2emission == "0")
                && emission.emission_sticker.isNullOrEmpty() && co2EfficiencyClass.isNullOrEmpty()) {
            return true
        }
        return false
    }

    private fun bindConsumption(car: Result, emission: Emission, co2Class: Co2Emission?) {
        val consumption = emission.consumption

        // Only 0, 1 and 2 add rows here. Any other fuelType adds no consumption or CO2 rows,
        // though the sticker and the chart can still appear.
        when (car.fuelType) {
            // electric
            0 -> {
                if (consumption != null && !consumption.isEmpty()) {
                    bindElectro(R.string.prop_car_usage_electro, consumption.getElectro())
                }
                // For electric and hybrid cars a missing CO2 value becomes "0", so the CO2 row is
                // always added and reads "0 g/km (kombiniert)*". Combustion cars skip the row when
                // the value is null.
                bindCo2(co2Class, if (emission.co2emission != null) emission.co2emission else "0")
            }

            // hybrid
            1 -> {
                if (consumption != null && !consumption.isEmpty()) {
                    bindFuel(R.string.prop_car_usage_comb, consumption.getAverage())
                    bindElectro(R.string.prop_car_usage_electro, consumption.getElectro())
                }
                bindCo2(co2Class, if (emission.co2emission != null) emission.co2emission else "0")
            }

            // combustion
            2 -> {
                if (consumption != null && !consumption.isEmpty()) {
                    // Adds in-town, out-of-town and combined rows in that order. Each row appears
                    // only when its value is present and not "0".
                    bindUsage(consumption)
                }
                bindCo2(co2Class, emission.co2emission)
            }
        }
    }

    /**
     * Maps the class label to its chart drawable. The symbol form and the spelled form, such as
     * "A+" and "APlus", share one image, and an unknown or null class shows no chart.
     */
    private fun showCo2Class(co2EfficiencyClass: String?) {
        when (co2EfficiencyClass) {
            "A" -> view.showEnvChart(R.drawable.img_co_class_a, co2EfficiencyClass)
            "B" -> view.showEnvChart(R.drawable.img_co_class_b, co2EfficiencyClass)
            "C" -> view.showEnvChart(R.drawable.img_co_class_c, co2EfficiencyClass)
            "D" -> view.showEnvChart(R.drawable.img_co_class_d, co2EfficiencyClass)
            "E" -> view.showEnvChart(R.drawable.img_co_class_e, co2EfficiencyClass)
            "F" -> view.showEnvChart(R.drawable.img_co_class_f, co2EfficiencyClass)
            "G" -> view.showEnvChart(R.drawable.img_co_class_g, co2EfficiencyClass)
            "A+" -> view.showEnvChart(R.drawable.img_co_class_a_plus, co2EfficiencyClass)
            "A++" -> view.showEnvChart(R.drawable.img_co_class_a_double_plus, co2EfficiencyClass)
            "A+++" -> view.showEnvChart(R.drawable.img_co_class_a_triple_plus, co2EfficiencyClass)
            "APlus" -> view.showEnvChart(R.drawable.img_co_class_a_plus, co2EfficiencyClass)
            "ADoublePlus" -> view.showEnvChart(R.drawable.img_co_class_a_double_plus, co2EfficiencyClass)
            "ATriplePlus" -> view.showEnvChart(R.drawable.img_co_class_a_triple_plus, co2EfficiencyClass)
        }
    }

    /**
     * Adds the Euro norm row first; for example, class_number 6 gives "Euro 6". The CO2 row comes
     * next and is marked as the last row of the environment layout.
     */
    private fun bindCo2(co2Class: Co2Emission?, co2emission: String?) {
        if (co2Class != null) {
            addRow(R.string.prop_car_eu_norm, String.format("Euro %s", co2Class.class_number))
        }
        if (co2emission != null) {
            addRow(R.string.prop_car_co_emission, String.format("%s g/km (kombiniert)*", co2emission), true)
        }
    }

    /**
     * Skips null and the literal "0"; for example, "15.2" becomes "15.2 kWh / 100 km*". bindFuel
     * below follows the same rule with litres.
     */
    private fun bindElectro(labelRes: Int, value: String?) {
        if (value != null && !TextUtils.equals(value, "0")) {
            addRow(labelRes, String.format("%s kWh / 100 km*", value))
        }
    }

    private fun bindFuel(labelRes: Int, value: String?) {
        if (value != null && !TextUtils.equals(value, "0")) {
            addRow(labelRes, String.format("%s l / 100 km*", value))
        }
    }

    /**
     * Environment rows default to not being last. Only the CO2 row passes true, through the
     * overload below.
     */
    private fun addRow(labelRes: Int, value: String?) {
        view.addKeyValueToEnvLayout(resources.getString(labelRes), value, false)
    }

    private fun addRow(labelRes: Int, value: String?, isLast: Boolean) {
        view.addKeyValueToEnvLayout(resources.getString(labelRes), value, isLast)
    }

    /**
     * Each extras row carries two names; nextName is null for an unpaired final item.
     */
    private fun addOption(name: String?, nextName: String?, isLast: Boolean) {
        view.addKeyValueToExtraLayout(name, nextName, isLast)
    }

    /**
     * Property rows pass null for both trailing arguments. Only the final VAT row in
     * bindProperties is marked as last.
     */
    private fun addProperty(labelRes: Int, value: String) {
        view.addKeyValueToPropsLayout(resources.getString(labelRes), value, false, null, null)
    }

    private fun addPropertyRow(labelRes: Int, value: String, isLast: Boolean) {
        view.addKeyValueToPropsLayout(resources.getString(labelRes), value, isLast, null, null)
    }

    private fun bindUsage(consumption: Consumption) {
        if (!TextUtils.isEmpty(consumption.getIntown())) {
            bindFuel(R.string.prop_car_usage_io, consumption.getIntown())
        }
        if (!TextUtils.isEmpty(consumption.getOuttown())) {
            bindFuel(R.string.prop_car_usage_ao, consumption.getOuttown())
        }
        if (!TextUtils.isEmpty(consumption.getAverage())) {
            bindFuel(R.string.prop_car_usage_comb, consumption.getAverage())
        }
    }

    private fun galleryIntent(images: List<Image>?): Intent {
        val intent = Intent(activity, ImageGalleryActivity::class.java)
        intent.putParcelableArrayListExtra(ListMode.LIST.name, images as ArrayList<Image>?)
        intent.putExtra("is_manual_opening", true)
        return intent
    }

    /**
     * Must be called before loadCar or loadFavorite, because both read carId. The button state is
     * refreshed at once from the flag passed in.
     */
    fun setCarId(carId: Long, isFavorite: Boolean) {
        this.favorite = isFavorite
        this.carId = carId
        refreshFavorite()
    }

    /**
     * Called through ParkingCallback; here it only passes the parked event on to the app rater.
     */
    override fun hideMessage() {
        appRater.onCarParked(activity)
    }

    override fun onParkingResult(suppressRating: Boolean) {
        DialogHelper.showParkingDialog(activity, suppressRating)
    }


    fun openDealerInfo() {
        trackTiming(R.string.analytics_event_dealer_info_btn)
        // Needs both the car and its owner. The dealer screen is keyed by car id, owner id and
        // price.
        if (car != null && car!!.owner != null) {
            pkwFragmentManager.showDealerInfo(activity, car!!.id, car!!.owner!!.id, car!!.price)
        }
    }

    fun openMap() {
        trackTiming(R.string.analytics_event_dealer_location_btn)
        // Does nothing unless the car has coordinates. With an owner, the address is "zip street,
        // city " or, when the street is empty, just "city ". It always ends in a space, so the
        // query branch below is taken whenever an owner exists.
        if (car != null && car!!.location != null && car!!.location!!.coordinates != null) {
            val ownerAddress = if (car!!.owner != null)
                (if (car!!.owner!!.street.isEmpty()) "" else car!!.owner!!.zip + " " + car!!.owner!!.street + ", ") + car!!.owner!!.city + " "
            else
                null
            val ownerLabel = Uri.encode(if (car!!.owner != null) car!!.owner!!.name else null)
            val geoStr: String
            if (ownerAddress.isNullOrEmpty()) {
                geoStr = "geo:" + car!!.location!!.getLatitude() + "," + car!!.location!!.getLongitude()
            } else {
                geoStr = ("geo:" + car!!.location!!.getLatitude() + ","
                        + car!!.location!!.getLongitude() + "?z=18&q=" + Uri.encode(ownerAddress))
            }
            val uri: Uri
            // The encoded owner name is appended in parentheses as the pin label, for example
            // geo:52.5,13.4?z=18&q=<address>(<name>). Without a name, only the geo string is used.
            if (!ownerLabel.isNullOrEmpty()) {
                uri = Uri.parse(geoStr + "(" + ownerLabel + ")")
            } else {
                uri = Uri.parse(geoStr)
            }
            Log.w("CarDetailsPresenter", uri.toString())
            val geoIntent = Intent(Intent.ACTION_VIEW, uri)
            // The intent is limited to one maps package and is started only if an app resolves it,
            // so nothing happens when that app is not installed.
            geoIntent.setPackage("com.google.android.apps.maps")
            if (geoIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(geoIntent)
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * Nothing starts if no app handles tel: URIs.
     */
    private fun dialNumber(number: String?) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + number)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Called after a park toggle. It keeps the flag in step so that the next toggleFavorite sends
     * the opposite request.
     */
    override fun onParkedChanged(parked: Boolean) {
        view.setParkingButtonActive(parked)
        this.favorite = parked
    }

    /**
     * The message id is chosen from the throwable together with the current connectivity state.
     */
    override fun onParkingError(error: Throwable) {
        view.showError(DialogHelper.getErrorMessageId(connectivityManager, error))
    }

    override fun onParkingFailure(error: Throwable) {
        // An auth error clears the stored session; other failures are not reported here.
        if (ErrorChecker.isAuthError(error.message)) {
            ErrorChecker.clearSession(pkwSecuredPrefManager.prefs, activity)
        }
    }

    override fun showSyncPrompt() {
        DialogHelper.showParkPrompt(activity, pkwFragmentManager)
    }

    override fun onLoadingChanged(loading: Boolean) {}

    /**
     * Progress stays visible until one of the two callbacks runs. A result with id 0 counts as no
     * result. An HTTP error whose body contains "not_found" shows the not-allowed screen, and any
     * other error shows its message or a retry text.
     */
    fun loadCar() {
        view.showProgress()
        val call = Callback<Result>()
        call.onSuccess {
            if (it.id != 0L) {
                bindCar(it)
            } else {
                view.showMessage(R.string.msg_no_result)
            }
            view.hideProgress()
        }
        call.onError {
            val err =
                    (it as? HttpException)?.response()?.errorBody()?.string()
            // Errors that are not HTTP errors yield null here and fall through to the generic
            // error.
            if (err != null && err.contains("not_found")) {
                view.showNotAllowedCar()
            } else {
                view.showError(it.message ?: R.string.msg_error_retry)
            }
            view.hideProgress()
        }
        pkwRepository.fetchResult(carId, call)

    }

    /**
     * Reads the parked state from the repository's active parking rather than from the server.
     */
    fun loadFavorite() {
        favorite = pkwRepository.activeParking.containsResultId(carId)
        refreshFavorite()
    }

    private fun refreshFavorite() {
        view.setParkingButtonActive(favorite)
    }

    /**
     * Asks the backend for a number to call and dials it. Progress is hidden on every path: by the
     * finally block on success and explicitly on error.
     */
    fun callDealer() {
        trackEvent("Dealer", "Call", R.string.analytics_event_dealer_on_call)
        view.showProgress()
        val resp = Callback<CallResponse>()
        resp.onSuccess { callResponse ->
            try {
                // The number from the call response is preferred. The owner's phone is used when
                // that number is empty or missing, or when the request fails.
                val number = callResponse.numbers.get(0).replace.e164
                if (!number.isNullOrEmpty()) {
                    dialNumber(callResponse.numbers.get(0).replace.e164)
                } else if (car != null && car!!.owner != null) {
                    dialNumber(car!!.owner!!.phone)
                }
            } catch (e: IndexOutOfBoundsException) {
                // Reached when numbers is empty; the next catch handles a null anywhere in the
                // chain. Both show an API error and still fall back to the owner's phone.
                view.showError(R.string.msg_error_api)
                car?.owner?.let { dialNumber(it.phone) }
            } catch (e: NullPointerException) {
                view.showError(R.string.msg_error_api)
                car?.owner?.let { dialNumber(it.phone) }
            } finally {
                view.hideProgress()
            }
        }
        resp.onError { e ->
            if (car != null && car!!.owner != null) {
                dialNumber(car!!.owner!!.phone)
            }
            view.hideProgress()
        }
        pkwRepository.requestCall(carId, resp)
    }

    fun openOffer() {
        if (car == null || car!!.owner == null)
            return
        pkwFragmentManager.showContact(activity, car!!.id, car!!.owner!!.id, car!!.price)
    }

    fun openDealerCars() {
        trackTiming(R.string.analytics_event_dealer_all_cars_btn)
        if (car != null && car!!.owner != null) {
            val defaultSearch = SearchDefaults.createDefault()
            defaultSearch.setDealer(car!!.owner!!.id.toString())
            pkwFragmentManager.showSearchResult(activity, defaultSearch)
        }
    }

    /**
     * When a token is stored, the toggle is dropped if checkConnection() reports false; with no
     * token it goes ahead. The request asks for the opposite of the current flag and reports back
     * through this presenter's parking and dealer callbacks.
     */
    fun toggleFavorite() {
        if (!pkwSecuredPrefManager.token.isEmpty() && !checkConnection()) {
            return
        }
        if (car != null) {
            pkwRepository.toggleParking(car!!, !favorite, this, this)
        }
    }

    /**
     * Runs only when the host activity is a WebViewHost that reports its WebView available, and
     * the car has a URL.
     */
    fun openWebView() {
        if (activity is WebViewHost && (activity as WebViewHost).isWebViewAvailable && car != null
                && car!!.url != null) {
            loadPage(car!!.url!!)
        }
    }

    /**
     * Builds an off-screen WebView, stores it in webView and asks the view for the current image;
     * the content comes later from shareBitmap. When that content finishes loading, the page is
     * printed and webView is cleared, so a later shareBitmap finds no target.
     */
    private fun loadPage(url: String) {
        val view = WebView(activity)
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                Log.i("CarDetailsPresenter", "page finished loading " + url)
                printPage(view)
                webView= null
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                Log.e("CarDetailsPresenter", "page error: $errorResponse")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Log.e("CarDetailsPresenter", "page error: " + error)
                super.onReceivedError(view, request, error)
            }
        }
        webView = view

        this.view.getCurrentImg()
    }

    /**
     * Does nothing if the print service is unavailable. Otherwise it prints the WebView with
     * default attributes under the app name plus " Document" and keeps the returned job.
     */
    private fun printPage(view: WebView) {
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        if (printManager != null) {
            val name = resources.getString(R.string.app_name) + " Document"
            val printAdapter = view.createPrintDocumentAdapter(name)
            val builder = PrintAttributes.Builder()
            printJob = printManager.print(name, printAdapter, builder.build())
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called from a thread that
     * has one, normally the main thread. The HTML is loaded on that thread once the worker has
     * saved the file.
     */
    fun shareBitmap(bitmap: Bitmap) {
        val handler = Handler()
        val targetHandler = ImageHtmlLoader(bitmap, handler, this)
        thread(start = true, block = targetHandler)
    }


    fun openFinancing() {
        pkwFragmentManager.showSearchTab(activity)
    }

    fun shareCarImage(image: Bitmap?, fragment: Fragment) {
        if (car != null) {
            ShareUtils.sendShareIntent(car!!, fragment, image)
        }
    }


    /**
     * Hides the block when there are no extras. Otherwise it sorts the list in place by name,
     * ignoring case, before pairing the items into rows.
     */
    private fun bindExtras(extras: MutableList<IdNameObject>?) {
        if (extras == null || extras.isEmpty()) {
            view.hideExtrasBlock()
            return
        }
        extras.sortWith(Comparator { a, b -> compareNames(a, b) })
        var i = 0
        // two extras per row
        while (i < extras.size) {
            // The last flag marks the final row. With 5 extras the rows are (0,1), (2,3) and
            // (4,null), and only the third is last. With 4 extras, row (2,3) is last because i + 1
            // equals size - 1.
            addOption(extras.get(i).name, if (i + 1 < extras.size) extras.get(i + 1).name else null, i == extras.size - 1 || i + 1 == extras.size - 1)
            i += 2

        }
    }

    /**
     * The comparison ignores case, so "abs" and "ABS" compare equal and names in upper and lower
     * case interleave.
     */
    private fun compareNames(a: IdNameObject, b: IdNameObject): Int {
        return a.name.compareTo(b.name, true)
    }

    /**
     * Puts the non-empty name, street and zip on separate lines. The city follows the zip after a
     * space, or starts a new line when there is no zip. For example, name "D", no street, no zip
     * and city "C" give D, a newline, then C; with zip "10115" the second line is "10115 C".
     */
    private fun bindOwner(owner: Owner?) {
        if (owner == null) {
            return
        }
        val address = StringBuilder()
        appendLine(address, owner.name)

        appendLine(address, owner.street)

        appendLine(address, owner.zip)
        if (!owner.city.isEmpty()) {
            address.append(if (address.length > 0 && owner.zip.isEmpty()) "\n" else " ")
            address.append(owner.city)
        }
        view.setDealerInfo(address.toString())
    }

    private fun appendLine(address: StringBuilder, text: String) {
        if (!text.isEmpty()) {
            if (address.length > 0) {
                address.append("\n")
            }
            address.append(text)
        }
    }


    // converts the listing's markup into HTML
    private fun toHtml(description: String): String {
        return Regex("</ul>").replace(
                        Regex("</li>").replace(
                        Regex("<li>").replace(
                        Regex("<ul>").replace(
                        Regex("[-]{4,}").replace(
                        Regex("\\*").replace(
                        Regex("\\*\\*(.*?)\\*\\*").replace(
                        Regex("\\\\").replace(
                        Regex("//").replace(description, "<br>\n"), "<br>\n"), "<b>$1</b>\n"), "&#8226; \n"), "<hr>"), "<br>\n"), "&#8226; \n"), ""), "<br>")
    }


    /**
     * Blank or whitespace-only text hides the block. Otherwise toHtml converts the markup and it
     * is parsed into styled text, with the legacy mode given explicitly from API 24 on.
     */
    fun bindDescription(description: String?) {
        if (description.isNullOrEmpty() || description.trim().isEmpty()) {
            view.hideDescriptionBlock()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setDescription(Html.fromHtml(toHtml(description), Html.FROM_HTML_MODE_LEGACY))
        } else {

            view.setDescription(Html.fromHtml(toHtml(description)))
        }
    }

    /**
     * Adds a row only for values that are present, or positive for numbers. The VAT row at the end
     * is always added and closes the block.
     */
    private fun bindProperties(car: Result) {
        if (car.mileage > 0) {
            addProperty(CarGeneralProperties.KM.labelRes, String.format("%s km", SearchMapper.formatNumber(car.mileage)))
        }
        if (car.power != null) {
            addProperty(CarGeneralProperties.POWER.labelRes, String.format("%d kW (%d PS)", car.power!!.kw, car.power!!.hp))
        }
        if (car.fueltype != null) {
            addProperty(CarGeneralProperties.FUEL_TYPE.labelRes, car.fueltype!!.name)
        }
        if (!TextUtils.isEmpty(car.initial_registration)) {
            // Reformats "yyyy-MM-dd" to month and year; for example, "2015-03-20" becomes
            // "03/2015". A value in any other format makes parse throw.
            val initial_registration = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(car.initial_registration)
            addProperty(CarGeneralProperties.REGISTRATION.labelRes, SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(initial_registration))
        }
        if (car.mot != null) {
            addProperty(CarGeneralProperties.MOT.labelRes, car.mot!!)
        }

        if (car.ccm > 0) {
            addProperty(CarGeneralProperties.CAPACITY.labelRes, String.format("%s ccm", SearchMapper.formatNumber(car.ccm)))
        }
        if (car.geartype != null) {
            addProperty(CarGeneralProperties.GEAR_TYPE.labelRes, car.geartype!!.name)
        }
        if (car.seats > 0) {
            addProperty(CarGeneralProperties.SEATS.labelRes, String.format("%d", car.seats))
        }
        val color = car.color
        if (color != null) {
            addProperty(CarGeneralProperties.COLOR.labelRes, color.exterior.name)
            if (!color.interior.name.isEmpty()) {
                addProperty(CarGeneralProperties.COLOR_IN.labelRes, color.interior.name)
            }
        }
        if (car.interior_type != null) {
            addProperty(CarGeneralProperties.INTERIOR_TYPE.labelRes, car.interior_type!!.name)
        }
        // Door counts are joined with slashes, so [2, 3] becomes "2/3". Lists with six or more
        // entries are left out.
        if (car.doors != null && !car.doors!!.isEmpty() && car.doors!!.size < 6) {
            var doors = ""
            var i = 0
            for (d in car.doors!!) {
                doors += d
                if (++i < car.doors!!.size) {
                    doors += "/"
                }
            }
            addProperty(CarGeneralProperties.DOORS.labelRes, doors)
        }
        if (car.ancestors > 0) {
            addProperty(CarGeneralProperties.OWNERS.labelRes, String.format("%d", car.ancestors))
        }

        // Always added, even when no other property exists, and marked as the last row of the
        // properties layout.
        addPropertyRow(CarGeneralProperties.VATABLE.labelRes, if (car.vatable) "Ja" else "Nein", true)
    }
}
