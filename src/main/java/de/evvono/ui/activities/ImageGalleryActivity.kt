/*
 * Shows the images passed in the launching intent in a zoomable pager, opened at the requested
 * position. onCreate injects dependencies, binds views, logs the screen and fills the pager. For a
 * non-manual opening it also creates an orientation listener that closes the gallery when the
 * device is held upright. onResume and onPause enable and disable that listener, and both calls do
 * nothing when no listener was created.
 */
package de.evvono.ui.activities

import android.app.Activity
import android.hardware.SensorManager
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.OrientationEventListener
import analytics.GoogleAnalyticsHelper
import app.adapters.ZoomPagerAdapter
import app.prefs.ListMode
import app.prefs.SearchMapper
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Image
import de.evvono.ui.views.ImageViewTouchViewPager
import javax.inject.Inject

class ImageGalleryActivity : Activity() {

    @BindView(R.id.vp_det_img)
    lateinit var vpImages: ImageViewTouchViewPager

    @Inject
    lateinit var googleAnalyticsHelper: GoogleAnalyticsHelper

    private var orientationListener: OrientationEventListener? = null

    private val imageList: List<Image>?
        get() = if (intent == null) null else intent.getParcelableArrayListExtra(ListMode.LIST.name)

    /**
     * Falls back to 0, the first image, when the intent or the extra is missing.
     */
    private val selectedIndex: Int
        get() = if (intent != null) intent.getIntExtra(ListMode.SELECTED.name, 0) else 0

    private fun showImages(list: List<Image>, selectedIndex: Int) {
        val adapter = ZoomPagerAdapter(list)
        vpImages.setAdapter(adapter)
        vpImages.currentItem = selectedIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the analytics call below, and binding must come before showImages,
        // which uses vpImages.
        PkwApplication.pkwGraph.injectImageGalleryActivity(this)

        setContentView(R.layout.activity_image_gallery)
        ButterKnife.bind(this)
        googleAnalyticsHelper.trackAction(R.string.analytics_screen_gallery)

        // The local copy lets the null and empty checks smart-cast; when there are no images, the
        // pager never gets an adapter.
        val imageList = imageList
        if (imageList != null && !imageList.isEmpty()) {
            val selectedIndex = selectedIndex
            showImages(imageList, selectedIndex)
        }

        // Defaults to true, so only an explicit false installs the auto-closing listener.
        val isManualOpening = intent.getBooleanExtra("is_manual_opening", true)
        if (!isManualOpening) {
            setupOrientationListener()
        }
    }

    private fun setupOrientationListener() {
        orientationListener = object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            override fun onOrientationChanged(orientation: Int) {
                // The setting is read again on each sensor event; with auto-rotate off, or on
                // ten-inch screens, the gallery never closes itself.
                val isAutoRotationEnabled = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

                if (isAutoRotationEnabled) {
                    val isTenInch = SearchMapper.isTenInch(getString(R.string.screen_size))

                    if (!isTenInch) {
                        val isLandscapeRightOrientation = orientation in 200..340

                        val isLandscapeLeftOrientation = orientation in 24..158

                        val isUnKnownOrientation = orientation == ORIENTATION_UNKNOWN

                        // Angles run from 0 to 359: 90 or 270 counts as landscape, while 0 to 23,
                        // 159 to 199 and 341 to 359 count as portrait and finish the activity.
                        // ORIENTATION_UNKNOWN, which is reported when the device lies nearly flat,
                        // is ignored.
                        val isInPortrait = !isLandscapeRightOrientation &&
                                !isLandscapeLeftOrientation && !isUnKnownOrientation

                        if (isInPortrait) finish()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops sensor callbacks while the activity is in the background; onResume turns them back
        // on.
        disableOrientationListener()
    }

    override fun onResume() {
        super.onResume()
        enableOrientationListener()
    }

    fun disableOrientationListener() {
        orientationListener?.disable()
    }

    fun enableOrientationListener() {
        orientationListener?.enable()
    }
}
