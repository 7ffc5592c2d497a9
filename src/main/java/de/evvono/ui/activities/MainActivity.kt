/*
 * Hosts the app's main screen: it builds on the navigation base activity, passes toolbar and
 * button events to whichever fragment is current, and shows progress, snackbars and the action bar
 * state that fragments ask for. On start it creates the notification channel, asks for a push
 * token, injects its helpers and opens a car or a search from the launching URI. When the location
 * dialog is showing and permission is granted, it reads the last known location and geocodes it;
 * every outcome, failures included, ends in handleLocationResult, which answers the dialog and
 * shows an error when no address came back.
 */
package de.evvono.ui.activities

import app.adapters.OnDetachListener
import analytics.MixpanelAnalyticsHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Search
import de.evvono.ui.dialogs.SearchLocationDialogFragment
import de.evvono.ui.fragments.CarDetailsFragment
import de.evvono.ui.fragments.ContactFragment
import de.evvono.ui.fragments.HomeFragment
import de.evvono.ui.fragments.SearchFragment
import de.evvono.ui.fragments.SearchResultFragment
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import progress.HostActivityWithProgress

class MainActivity : NavigationActivity(),
  HostActivityWithProgress,
  OnDetachListener,
  ui.WebViewHost {

  /**
   * Overrides the value declared by the web view host interface.
   */
  override val isWebViewAvailable = true

  /**
   * Hold the latest snackbars that showError and showMessage made; each new call replaces the
   * reference.
   */
  private var messageSnackbar: Snackbar? = null
  private var errorSnackbar: Snackbar? = null

  @BindView(R.id.progress) lateinit var mProgressBar: ProgressBar

  @BindView(R.id.search_button_group) lateinit var searchBtnGroup: ViewGroup

  @BindView(R.id.search_button_icon) lateinit var searchButtonIcon: ImageView

  @BindView(R.id.search_button_progress) lateinit var searchButtonProgress: ProgressBar

  @BindView(R.id.search_button_text) lateinit var searchButtonText: TextView

  @BindView(R.id.car_details_btn_group) lateinit var carDetailsBtnGroup: ViewGroup

  @BindView(R.id.app_bar_layout) lateinit var mActionBarLayout: AppBarLayout

  @BindView(R.id.coor_layout) lateinit var mCoordinatorLayout: CoordinatorLayout

  @BindView(R.id.tag_cloud_dialog_list) lateinit var tagCloudList: RecyclerView

  @Inject lateinit var mixpanelAnalyticHelper: MixpanelAnalyticsHelper

  // Location client
  private lateinit var fusedLocationClient: FusedLocationProviderClient

  // App life cycle methods
  override fun onCreate(savedInstanceState: Bundle?) {
    // Must run before super.onCreate, because the base class passes layoutId to setContentView
    // there; otherwise it would still be 0.
    setLayoutId(R.layout.activity_main)
    super.onCreate(savedInstanceState)
    createNotificationChannel()
    requestFcmToken()
    // Injection has to come before the next line, since mixpanelAnalyticHelper is a lateinit field
    // and would throw if read first.
    PkwApplication.pkwGraph.injectMainActivity(this)
    mixpanelAnalyticHelper.initialise2(this)
    // Set here so requestCurrentLocation can use it later.
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    // Runs after the base onCreate has already shown the home screen, so a deep-linked car or
    // search opens on top of it.
    handleIntent()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // Only request code 100 with RESULT_OK counts; a missing EMAIL_TEXT extra passes null, which
    // the side menu shows as logged out.
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      updateLoginState(data?.getStringExtra("EMAIL_TEXT"))
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  // UI Events
  @OnClick(R.id.search_btn)
  fun onSearchClick() {
    // Each click handler below asks the navigator for the current fragment and acts only for the
    // listed types; null or any other fragment leaves the click without effect.
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is SearchFragment -> {
        fragment.onSearchClick()
      }
      is HomeFragment -> {
        fragment.refresh()
      }
    }
  }

  @OnClick(R.id.call_btn)
  fun onCallBtnClick() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is CarDetailsFragment -> {
        fragment.requestCarDetails()
      }
    }
  }

  @OnClick(R.id.mail_btn)
  fun onMailBtnClick() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is CarDetailsFragment -> {
        fragment.onDealerImprintLoad()
      }
    }
  }

  override fun setCarParkTinted(isTinted: Boolean) {
    // Before the action bar exists, in onCreate, these calls do nothing.
    pkwActionBar?.let {
      it.setCarParkTinted(isTinted)
    }
  }

  override fun setActionBarFlag(isTinted: Boolean) {
    pkwActionBar?.let {
      it.setSaveTinted(isTinted)
    }
  }

  // Permissions Callbacks
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Passes the grant results to the permissions dispatcher, which decides between the location
    // request and the denied path.
    MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
  }

  override fun onDetach() {

  }

  /**
   * Initial intent handling, try to get car detail ID
   * or search parameters from intent
   */
  private fun handleIntent() {
    // Logs every extra for debugging; the extras are not used to navigate.
    val b: Bundle? = intent.extras
    if (b != null) {
      for (key in b.keySet()) {
        Log.d(TAG, "Key: $key Value: ${b.get(key)}")
      }
    }
    val action = intent.action
    // A URI opens something only when the intent also has an action; data without an action is
    // ignored.
    intent.data?.let { uri ->
      if (action != null) {
        Log.i(TAG, "$action $uri")
        openFromUri(uri)
      }
    }
  }

  /**
   * Open car details or search using intent URI
   * depending on URi type
   */
  private fun openFromUri(uri: Uri) {
    var carId: Long? = null
    try {
      // A numeric last segment, such as 12345 at the end of the path, becomes the car id; a
      // missing segment fails on !! and a non-numeric one fails to parse, and both are caught and
      // logged so the search branch can run.
      carId = uri.lastPathSegment!!.toLong()
    } catch (e: Exception) {
      val error: String? = e.message

      Log.e(TAG, error ?: e.toString())
    }
    if (carId != null) {
      pkwFragmentManager.showCarDetails(this, carId, false)
    } else {
      val keySet = uri.queryParameterNames
      val itemCount = keySet?.size ?: 0
      // With no car id and no query parameters the URI opens nothing and the home screen stays.
      if (itemCount > 0) {
        searchWithUriParams(uri)
      }
    }
  }

  /**
   * Apply query parameters of URI to the Search object
   */
  private fun searchWithUriParams(uri: Uri) {
    val search = Search()
    // The Search object reads its filters from the URI's query parameters before the search screen
    // is shown with it.
    search.setParamsFromModernUri(uri)
    pkwFragmentManager.showSearchWithParams(this, search)
  }

  /**
   * Create a new notification channel, since Android 8 notifications
   * go through channels
   */
  private fun createNotificationChannel() {
    // Create channel to show notifications.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channelId = getString(R.string.default_notification_channel_id) as String
      val channelName = getString(R.string.menu_saved_searches) as String
      val notificationManager = getSystemService(NotificationManager::class.java)
      notificationManager?.createNotificationChannel(NotificationChannel(channelId,
          channelName,
          NotificationManager.IMPORTANCE_LOW))
    }
  }

  // Location Methods
  private fun onLocationFailure(e: Exception) {
    Log.w("getAddresses()", "Failure on location retrieving")
    // Failure, cancellation and permission denial all report null, so the dialog always gets an
    // answer and the user sees the location error.
    handleLocationResult(null)
  }

  private fun onLocationCanceled() {
    Log.w("getAddresses()", "Location retrieving canceled")
    handleLocationResult(null)
  }

  private fun onLocationRetrieved(location: Location?) {
    Log.w("getAddresses()", "Location retrieved successfully")
    // lastLocation can be null when the device has no recent fix; that and a geocoder IOException
    // both leave addresses null.
    var addresses: List<Address>? = null
    if (location != null) {
      try {
        val geoLocator = Geocoder(this, Locale.getDefault())
        // Asks for at most one address for the coordinates.
        addresses = geoLocator.getFromLocation(location.latitude, location.longitude, 1)
      } catch (ioException: IOException) {
        Log.w("getAddresses()", "Failure on location retrieving")
        ioException.printStackTrace()
      }
    }
    handleLocationResult(addresses)
  }

  fun onLocationPermissionDenied() {
    Log.w("getAddresses()", "Location permission denied")
    handleLocationResult(null)
  }

  /**
   * On address found produce callback to dialog which is showing
   */
  private fun handleLocationResult(addresses: List<Address>?) {
    // The dialog is told first even when addresses is null, then the error snackbar shows for a
    // null or empty list.
    val dialogFragment = pkwFragmentManager.findDialogFragment(this)
    if (dialogFragment is SearchLocationDialogFragment) {
      dialogFragment.onAddressesFound(addresses)
    }
    if (addresses.isNullOrEmpty()) {
      val errorMessage = getString(R.string.location_error) as String
      showError(errorMessage)
    }
  }

  // Action Bar Methods
  override fun setCarCountText(text: String?) {
    pkwActionBar?.setCarCountText(text)
  }

  override fun clearActionBar() {
    pkwActionBar?.reset()
  }

  override fun expandActionBar() {
    // Resets the scroll offsets of the bottom menu and of each button group that is visible;
    // hidden groups keep their offset until shown and reset again.
    mActionBarLayout.setExpanded(true)
    resetViewTranslation(mBottomMenu)
    if (carDetailsBtnGroup.visibility == View.VISIBLE) {
      resetViewTranslation(carDetailsBtnGroup)
    }
    if (searchBtnGroup.visibility == View.VISIBLE) {
      resetViewTranslation(searchBtnGroup)
    }
  }

  private fun resetViewTranslation(view: View) {
    view.translationY = 0F
    view.requestLayout()
  }

  override fun setTrashIcon(isSearchFragment: Boolean) {
    pkwActionBar?.let {
      // The active trash drawable is used only on the search screen.
      it.mClearBtn.setImageResource(if (isSearchFragment) {
        R.drawable.trash_selector_active
      } else {
        R.drawable.trash_selector
      })
    }
  }

  override fun getTagCloud(): RecyclerView {
    return tagCloudList
  }

  // Messaging methods
  override fun showError(error: Any) {
    // Errors use the error text color and may wrap to four lines; messages use three.
    errorSnackbar =
        createSnackbar(error, R.color.colorPrimaryDark, R.color.colorError, 4)
  }

  override fun showMessage(msg: Any) {
    messageSnackbar =
        createSnackbar(msg, R.color.colorPrimaryDark, R.color.colorMsg, 3)
  }

  private fun createSnackbar(
    msg: Any,
    backgroundId: Int,
    colorId: Int,
    maxLines: Int
  ): Snackbar {
    // msg must be either a string resource id or a String; any other type fails the cast.
    val message = if (msg is Int) {
      getString(msg)
    } else {
      msg as String
    }
    val snackbar = Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG)
    snackbar.view
        .setBackgroundColor(ContextCompat.getColor(this, backgroundId))
    val textView = snackbar.view
        .findViewById<TextView>(R.id.snackbar_text)!!
    textView.setTextColor(ContextCompat.getColor(this, colorId))
    textView.maxLines = maxLines
    snackbar.show()
    return snackbar
  }

  // Progress bar Methods
  override fun hideProgress() {
    mProgressBar.visibility = View.GONE
  }

  override fun showProgress() {
    mProgressBar.visibility = View.VISIBLE
  }

  override fun setProgressVisible(visible: Boolean) = if (visible) showProgress() else hideProgress()

  // A resumed screen, or one whose list became empty, shows the whole app bar again.
  override fun notifyResume() = expandActionBar()


  // Search Button Methods
  override fun onClearSearch() {
    val searchFragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)
    if (searchFragment != null && searchFragment is SearchFragment) {
      searchFragment.reloadResults()
    }
  }

  override fun hideSearchButtonIcon() {
    searchButtonIcon.visibility = View.GONE
  }

  override fun hideSearchProgress() {
    searchButtonProgress.visibility = View.GONE
  }

  override fun showSearchProgress() {
    // Fills the label's placeholder with an empty string, so no value is shown while the progress
    // spinner is visible.
    setSearchButtonLabel()
    searchButtonProgress.visibility = View.VISIBLE
  }

  private fun setSearchButtonLabel() {
    val format: String = getString(R.string.btn_search) as String
    val label = String.format(format, "")
    setSearchButtonText(label)
  }

  override fun setSearchButtonText(text: String) {
    searchButtonText.text = text
  }

  override fun onSort() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is SearchResultFragment -> {
        // Sorting clears the current results on the result screen.
        fragment.clearResults()
      }
    }
  }

  override fun onSaveSearch() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is SearchResultFragment -> {
        fragment.reloadResults()
      }
    }
  }

  override fun hideSearchButtonGroup() {
    // INVISIBLE keeps the group's space in the layout, unlike GONE.
    searchBtnGroup.visibility = View.INVISIBLE
  }

  override fun showSearchButtonGroup() {
    searchBtnGroup.visibility = View.VISIBLE
  }

  // Car details fragment methods
  override fun onShareClick() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is CarDetailsFragment -> {
        fragment.shareSecondImage()
      }
    }
  }

  override fun onParkClick() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is CarDetailsFragment -> {
        fragment.onDealerReviewsClick()
      }
    }
  }

  override fun onPrintClick() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is CarDetailsFragment -> {
        fragment.onDealerOffersClick()
      }
    }
  }

  override fun getCarDetailsGroup(): ViewGroup {
    return carDetailsBtnGroup
  }

  override fun onActionBarAction() {
    // The action bar action opens the car's web page, the same as onPrintClick.
    onPrintClick()
  }

  @SuppressLint("MissingPermission")
  fun requestCurrentLocation() {
    val dialogFragment: Fragment? = pkwFragmentManager.findDialogFragment(this)
    // Without the location dialog showing, no location is read and nothing is reported.
    if (dialogFragment is SearchLocationDialogFragment) {
      val locationTask = fusedLocationClient.lastLocation
      locationTask.addOnSuccessListener { location -> onLocationRetrieved(location) }
          .addOnFailureListener { e -> onLocationFailure(e) }
          .addOnCanceledListener { onLocationCanceled() }
    }
  }

  // Contact Methods
  override fun onSendEmail() {
    when (val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)) {
      is ContactFragment -> {
        fragment.sendRequest()
      }
    }
  }

  override fun requestPermissions() {
    // Delegates to the dispatcher, which checks or asks for the location permission before the
    // location request.
    MainActivityPermissionsDispatcher.requestCurrentLocationWithPermissionCheck(this)
  }


  // Firebase

  private fun requestFcmToken() {
    // Both listeners are registered: on success both run, the first finding nothing to log and the
    // second storing the token; on failure only the first runs and logs the exception.
    FirebaseInstanceId.getInstance()
        .instanceId
        .addOnCompleteListener { task -> onTokenTaskComplete(task) }
        .addOnSuccessListener { result -> onTokenReceived(result.token) }
  }

  private fun onTokenTaskComplete(task: Task<InstanceIdResult>) {
    if (!task.isSuccessful) {
      Log.w(TAG, "Fetching FCM registration token failed", task.exception)
    }
  }

  private fun onTokenReceived(pushToken: String?) {
    // A null token is ignored and any stored token is kept.
    pushToken?.let {
      Log.i(TAG, "InstanceId received")
      pkwSecuredPrefManager.pushToken = it
    }
  }

  companion object {
    private const val TAG = "MainActivity"
  }
}
