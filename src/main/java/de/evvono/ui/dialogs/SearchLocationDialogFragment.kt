/*
 * Shows a dialog where the user types a location as zip code and city, picks a search radius on a
 * range bar, or asks for the location to be detected. The factory stores the starting zip, city
 * and radius in the arguments bundle. onCreateView reads them back into the fields, defaults the
 * radius to "100" and fills the text field and radius bar. The fields are the shared state: the
 * bar's change listener, the address callback and the clear button write to them. onOkClick parses
 * the typed text into them, then hands zip, city and radius to the location listener and closes
 * the dialog.
 */
package de.evvono.ui.dialogs

import android.content.DialogInterface
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import butterknife.BindView
import butterknife.OnClick
import de.evvono.R
import de.evvono.ui.views.SearchFilterRangeBar
import app.listeners.LocationDialogListener
import app.prefs.KeyboardUtils

/**
 * This class represents a SearchLocationDialogFragment. It shows the Location UI, allows settings a new radius and location.
 */
class SearchLocationDialogFragment : SearchBaseDialogFragment() {

    @BindView(R.id.detect_location)
    lateinit var detectLocationBtn: ImageView

    @BindView(R.id.detect_location_progress)
    lateinit var detectLocationProgress: ProgressBar

    @BindView(R.id.location_edit_text)
    lateinit var locationEditText: AppCompatEditText

    @BindView(R.id.location_radius_bar)
    lateinit var radiusBar: SearchFilterRangeBar

    @BindView(R.id.location_radius_value)
    lateinit var radiusValue: TextView

    /**
     * These hold the current selection, and a null zip or city means that part is unset. radius
     * holds the number as text and is parsed only when the bar is set up.
     */
    private var zipCode: String? = null
    private var city: String? = null
    private var radius: String? = null

    companion object Factory {
        fun newInstance(
                zipCode: String?,
                city: String?,
                radius: String?,
                listener: LocationDialogListener
        ): SearchLocationDialogFragment {
            val dialogInstance = SearchLocationDialogFragment()
            dialogInstance.setListener(listener)

            val bundle = Bundle()
            // Null values are left out of the bundle, so getString in onCreateView returns null
            // for them.
            zipCode?.let {
                bundle.putString("ARG_ZIP", zipCode)
            }
            city?.let {
                bundle.putString("ARG_CITY", city)
            }
            radius?.let {
                bundle.putString("ARG_RADIUS", radius)
            }
            dialogInstance.arguments = bundle
            return dialogInstance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, R.layout.dialog_fragment_location)

        val bundle = arguments
        if (bundle != null) {
            zipCode = bundle.getString("ARG_ZIP")
            city = bundle.getString("ARG_CITY")
            radius = bundle.getString("ARG_RADIUS")
        }

        // default radius
        if (radius.isNullOrEmpty()) {
            radius = "100"
        }

        // With no listener there is nobody to report to, so the dialog closes itself right away.
        peekListener ?: dismiss()
        // This runs after the arguments are read, since it writes zip and city into the text field
        // and sets the bar from radius.
        refreshLocationText()

        return view
    }

    @OnClick
    fun onDetectLocationClick() {
        // The spinner takes the button's place until onAddressesFound is called back, which swaps
        // them again.
        detectLocationBtn.visibility = View.GONE
        detectLocationProgress.visibility = View.VISIBLE
        getLocationListener()?.onDetectLocation()
    }

    @OnClick
    fun onDeleteLocationClick() {
        zipCode = null
        city = null
        // Clearing also restores the default radius, and refreshLocationText moves the bar pin
        // back to it.
        radius = "100"
        refreshLocationText()
    }

    @OnClick
    fun onOkClick() {
        // Both parts are cleared first, so an empty text field reports a null zip and a null city,
        // while radius stays as set on the bar.
        zipCode = null
        city = null

        locationEditText.text?.let {
            if (it.isEmpty()) {
                return@let
            }

            // numeric parts are taken as the zip code, all others make up the city name
            val locationList = it.trim().split(" ")
            // Repeated words count once. For example, "10115 Berlin Mitte Berlin" gives zip
            // "10115" and city "Berlin Mitte". If several numbers appear, the last one becomes the
            // zip.
            for (item in locationList.distinct()) {
                try {
                    // The result is thrown away; the call only tests whether the word is an
                    // integer, and a failed parse sends the word down the city branch.
                    item.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    var cityName: String = item
                    if (!city.isNullOrEmpty()) {
                        cityName = "$city $cityName"
                    }
                    city = cityName
                    continue
                }

                zipCode = item
            }
        }

        getLocationListener()?.onLocationChanged(zipCode, city, radius)
        dismissDialog()
    }

    fun onAddressesFound(addresses: List<Address>?) {
        detectLocationProgress.visibility = View.GONE
        detectLocationBtn.visibility = View.VISIBLE

        // A null or empty result only restores the button, and the typed text stays.
        if (addresses.isNullOrEmpty()) {
            return
        }

        // Only the first address is used. Its postalCode or locality may be null, which leaves
        // that part out of the text.
        zipCode = addresses[0].postalCode
        city = addresses[0].locality
        // Passing false leaves the radius bar and its listener untouched, since only the location
        // changed.
        updateLocationText(false)
    }


    override fun onResume() {
        super.onResume()
        // Each time the dialog comes to the front, the text field is focused and the keyboard
        // opened.
        locationEditText.requestFocus()
        KeyboardUtils.showKeyboard(activity!!)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any exception here, including from activity!!, is caught so that super.onDismiss always
        // runs.
        try {
            KeyboardUtils.hideKeyboard(activity!!, locationEditText)
            KeyboardUtils.toggleKeyboard(activity!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDismiss(dialog)
    }

    private fun refreshLocationText() {
        updateLocationText(true)
    }


    /**
     * Each present part gets a trailing space: zip "10115" and city "Berlin" give "10115 Berlin "
     * before trimming. With neither part set, the text is set to null.
     */
    private fun updateLocationText(setupRadiusBar: Boolean) {
        var locationAsString: String? = null

        if (!zipCode.isNullOrEmpty()) {
            locationAsString = "$zipCode "
        }
        if (!city.isNullOrEmpty()) {
            if (locationAsString == null) {
                locationAsString = ""
            }
            locationAsString += "$city "
        }

        val location = if (locationAsString == null || locationAsString.isEmpty()) {
            locationAsString
        } else {
            locationAsString.trim()
        }

        // A null text clears the field.
        locationEditText.setText(location)
        if (setupRadiusBar) {
            setupRadiusBar()
        }
    }

    private fun setupRadiusBar() {
        try {
            radius?.let {
                // A radius that is not a number throws here, so the pin and label stay as they
                // are, but the change listener below is still attached.
                val parsedRadius = it.toFloat()
                radiusBar.setSeekPinByValue(parsedRadius)
                radiusValue.text = String.format(getString(R.string.radius), radius)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // Moving the right pin rewrites radius as that pin's value in text and refreshes the
        // label, and this is the radius reported on OK.
        radiusBar.setOnRangeBarChangeListener { _, _, _, _, rightPinValue ->
            radius = rightPinValue.toString()
            radiusValue.text = String.format(getString(R.string.radius), radius)
        }
    }

    fun getLocationListener(): LocationDialogListener? {
        return super.listener as LocationDialogListener
    }
}
