/*
 * Shows the details of one car and acts as the view that a CarDetailsPresenter fills. newInstance
 * stores the car id and an optional parked flag in the arguments; onCreate reads them and hands
 * them to the lazily created presenter, and every onResume asks that presenter to load the
 * favourite state and the car. The presenter then calls back the view methods to set the name,
 * prices, owner, image pager, key-value rows, environment chart and description. When the host is
 * a HostActivityWithProgress, the fragment also shows or hides the host's car-details group and
 * its progress indicator, and click handlers forward to presenter actions.
 */
package de.evvono.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import progress.HostActivityWithProgress
import app.adapters.ZoomPagerAdapter
import app.fragments.Screen
import app.mvp.viewstate.ParkedCarDetailView
import app.prefs.ScreenInfo
import app.presenter.CarDetailsPresenter
import car.details.CarDetailsBinder
import de.evvono.R
import de.evvono.models.api.Image
import de.evvono.models.api.Result
import de.evvono.ui.views.DeactivatableViewPager
import de.evvono.ui.views.LinePageIndicator
import de.evvono.ui.views.PriceBlockView

class CarDetailsFragment : BaseFragment(), ParkedCarDetailView {

    /**
     * These lateinit views are set only when the layout is bound in onCreateView, and reading one
     * earlier throws.
     */
    @BindView(R.id.car_name)
    lateinit var carName:TextView
    @BindView(R.id.car_details_pc_view)
    lateinit var priceBlockView:PriceBlockView
    @BindView(R.id.customer_price)
    lateinit var carPrice:TextView
    @BindView(R.id.initial_price)
    lateinit var carInitialPrice:TextView
    @BindView(R.id.car_netto_price)
    lateinit var carNettoPrice:TextView
    @BindView(R.id.fl_car_not_allowed)
    lateinit var carNotAllowed: FrameLayout

    @BindView(R.id.txt_owner_name)
    lateinit var txtOwnerName:TextView
    @BindView(R.id.txt_owner_zip_code)
    lateinit var txtOwnerZipCode:TextView
    @BindView(R.id.vp_det_img)
    lateinit var vpImages: DeactivatableViewPager
    @BindView(R.id.pi_det_img)
    lateinit var piImages: LinePageIndicator
    @BindView(R.id.ll_det_props)
    lateinit var llProps: LinearLayout
    @BindView(R.id.ll_det_env)
    lateinit var llEnv: LinearLayout
    @BindView(R.id.ll_det_acc)
    lateinit var llExtras: LinearLayout
    @BindView(R.id.txt_det_desc)
    lateinit var txtDesc: TextView

    /**
     * Built once, on first read. Since createPresenter casts the activity, that first read must
     * happen while the fragment is attached.
     */
    val carDetailsPresenter: CarDetailsPresenter by lazy { createPresenter() }
    @BindView(R.id.txt_det_dealer_addr)
    lateinit var txtDealAddr: TextView

    companion object {
        /**
         * A null parked leaves the key out of the bundle, so onCreate reads its default of false.
         * For example, newInstance(5, null) gives id 5 and parked false.
         */
        fun newInstance(id:Long, parked:Boolean?) : CarDetailsFragment {
            var fragment = CarDetailsFragment()
            var args = Bundle()
            args.putLong("ARG_CAR_ID", id)
            parked?.let { args.putBoolean("ARG_CAR_PARKED", it) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set before any view exists, so interactionListener must already be present
        // here or the title is skipped.
        interactionListener?.setTitle(getString(Screen.CAR_DETAILS.titleRes))

        // Without arguments no car id is set, and the presenter is first created later, in
        // onCreateView.
        arguments?.let {bundle ->
            val carId = bundle.getLong("ARG_CAR_ID")
            // This first access creates carDetailsPresenter.
            carDetailsPresenter.setCarId(carId, bundle.getBoolean("ARG_CAR_PARKED", false))
        }
    }

    fun createPresenter():CarDetailsPresenter {
        // Throws if the fragment has no activity or the activity is not an AppCompatActivity.
        return CarDetailsPresenter(activity as AppCompatActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needs a non-null container, or the !! throws.
        var v = inflateAndBind(inflater, container!!, R.layout.fragment_car_details)
        setBasePresenter(carDetailsPresenter)

        // The host's call and e-mail buttons are shown until showNotAllowedCar or onDestroyView
        // makes them invisible again.
        when(interactionListener) {
            is HostActivityWithProgress -> {
                (interactionListener as HostActivityWithProgress).getCarDetailsGroup().visibility = View.VISIBLE
            }
        }
        return v
    }

    /**
     * The name has every occurrence of that literal removed, so "andere andere X" becomes "X". The
     * net-price line gets a fixed string, not the price value, and only when netto_price is
     * present.
     */
    override fun updateView(carResult: Result) {
        carResult.name?.let {
            carName.text = it.replace("andere andere ", "")
        }
        carResult.price?.let {
            CarDetailsBinder.bindPrice(it, priceBlockView, carPrice, carInitialPrice)
            it.netto_price?.let {
                it.toDouble()
                carNettoPrice.text = getString(R.string.search_filter_checkbox_has_tax)
            }
        }
        // The owner is bound even when name or price are null.
        CarDetailsBinder.bindOwner(carResult, txtOwnerName, txtOwnerZipCode)
    }

    override fun setDealerInfo(text: String) {
        txtDealAddr.text = text
    }

    override fun populateImg(images: List<Image>?, galleryIntent:Intent) {
        // Hides the whole pager container and returns without an adapter, so the indicator is
        // never attached.
        if (images == null || images.isEmpty()) {
            (vpImages.parent as ViewGroup).visibility = View.GONE
            return
        }

        // Uses the parent's current width as the screen width. Before that parent has been laid
        // out this is 0, which gives a zero-sized area and zero-wide indicator lines.
        var screenWidthPixels = (vpImages.parent as ViewGroup).width
        // One image needs no indicator. Otherwise it is styled with primary colours, a 4 dp stroke
        // and no gaps between lines.
        if (images.size == 1) {
            piImages.visibility = View.GONE
        } else {
            piImages.setSelectedColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
            piImages.setUnselectedColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryLight))
            piImages.setStrokeWidth(ScreenInfo.dpToPx(4))
            piImages.setGapWidth(0f)
        }
        // Sizes the area before the adapter is attached, so the first pages are created at the new
        // size.
        resizeImageArea(screenWidthPixels, images.size)

        val adapter = ZoomPagerAdapter(images, galleryIntent)
        vpImages.adapter = adapter
        piImages.setViewPager(vpImages)
        // Every call restarts the gallery at the first image, in both the pager and the indicator.
        vpImages.currentItem = 0
        piImages.currentItem = 0
    }

    /**
     * Covers the details with the not-allowed overlay, hides the host's call and e-mail group, and
     * stops the progress indicator.
     */
    override fun showNotAllowedCar() {
        carNotAllowed.visibility = View.VISIBLE
        when(interactionListener) {
            is HostActivityWithProgress -> {
                (interactionListener as HostActivityWithProgress).getCarDetailsGroup().visibility = View.INVISIBLE
            }
        }
        setProgressVisible(false)
    }

    /**
     * Does nothing when the host is not a HostActivityWithProgress.
     */
    fun setProgressVisible(visible:Boolean) {
        if(interactionListener is HostActivityWithProgress) {
            (interactionListener as HostActivityWithProgress).setProgressVisible(visible)
        }
    }

    // The park button in the host's action bar shows whether this car is parked.
    override fun setParkingButtonActive(isParked: Boolean) {
        (interactionListener as? HostActivityWithProgress)?.setCarParkTinted(isParked)
    }

    /**
     * Runs on every resume, so coming back to the screen reloads the favourite state and the car.
     */
    override fun onResume() {
        super.onResume()
        carDetailsPresenter.trackScreenView(R.string.analytics_screen_detail)
        carDetailsPresenter.loadFavorite()
        carDetailsPresenter.loadCar()
    }

    private fun resizeImageArea(screenWidthPixels: Int, numberOfImages: Int) {
        // Stays null without an activity, and then only the indicator is resized.
        val orientation: Int? = activity?.let {
            ScreenInfo.getOrientation(it)
        }
        // Portrait gives a 4:3 area: a width of 1080 makes it 1080 by 810. Landscape keeps the
        // width and sets the height to half of it: 1920 gives 960.
        if (orientation != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            (vpImages.parent as ViewGroup).layoutParams.width = screenWidthPixels
            (vpImages.parent as ViewGroup).layoutParams.height = (0.75 * screenWidthPixels).toInt()
            vpImages.parent.requestLayout()
        } else if (orientation != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (vpImages.parent as ViewGroup).layoutParams.height = (0.5 * screenWidthPixels).toInt()
            vpImages.parent.requestLayout()
        }
        piImages.layoutParams.width = screenWidthPixels
        // Each indicator line gets an equal share, rounded up. 1080 over 7 images is 154.29, so
        // each line is 155 and the seven lines total 1085.
        val lineWidth = Math.ceil((screenWidthPixels.toFloat() / numberOfImages).toDouble()).toInt()
        piImages.setLineWidth(lineWidth)
    }

    /**
     * Hides the host's car-details group again when this view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(interactionListener is HostActivityWithProgress) {
            (interactionListener as HostActivityWithProgress).getCarDetailsGroup().visibility = View.INVISIBLE
        }
    }

    /**
     * Takes the pager's second child view. When that child is missing, is not an ImageView, or has
     * no BitmapDrawable, the presenter receives a null bitmap.
     */
    fun shareSecondImage() {
        val imageView = vpImages.getChildAt(1) as? ImageView
        val bitmap = (imageView?.drawable as? BitmapDrawable)?.bitmap
        carDetailsPresenter.shareCarImage(bitmap, this)
    }

    /**
     * Property rows always get a bold key, and they get an icon when both a colour and an icon are
     * given.
     */
    override fun addKeyValueToPropsLayout(key: String, value: String, lastRow: Boolean,
                                     @ColorRes backgroundColor:Int?,
                                     @DrawableRes icon:Int?) {
        inflateKeyValueRow(key, value, llProps, lastRow, true, backgroundColor, icon)
    }

    /**
     * Environment rows use the plain, not bold, style with no icon.
     */
    override fun addKeyValueToEnvLayout(key: String, value: String?, lastRow: Boolean) {
        addKeyValueRow(key, value, llEnv, lastRow)
    }

    @SuppressLint("InflateParams")
    override fun showEnvChart(@DrawableRes co2Chart: Int, envClass: String) {
        activity?.let {
            // Inflated without a parent, so addView gives it the default layout params of llEnv.
            // Without an activity nothing is added.
            var llEnvChart = it.layoutInflater.inflate(R.layout.layout_car_details_env_chart, null) as LinearLayout
            llEnvChart.findViewById<ImageView>(R.id.img_co2_chart)!!.setImageDrawable(ContextCompat.getDrawable(it, co2Chart))
            llEnvChart.findViewById<TextView>(R.id.env_chart_class)!!.text = getString(R.string.env_chart_class, envClass)
            llEnv.addView(llEnvChart)
        }
    }

    /**
     * The card is looked up in the whole activity. Nothing happens if there is no activity or the
     * id is not found.
     */
    override fun hideEnvBlock() {
        activity?.findViewById<CardView>(R.id.car_details_card_env)?.visibility = View.GONE
    }

    override fun hideExtrasBlock() {
        activity?.findViewById<CardView>(R.id.car_details_card_extra)?.visibility = View.GONE
    }

    override fun hideDescriptionBlock() {
        activity?.findViewById<CardView>(R.id.car_details_card_description)?.visibility = View.GONE
    }

    override fun getCurrentImg() {
        // The shown page is the child whose stored position is the current page number. The nullable
        // cast lets an absent page through, but a child of another view type throws.
        val imageView = (0 until vpImages.childCount).map { vpImages.getChildAt(it) }
                .firstOrNull { it.getTag(it.id) == vpImages.currentItem } as ImageView?
        var bitmap:Bitmap? = null
        // Nothing is shared when no shown page was found or its image has no drawable.
        if(null != imageView && null != imageView?.drawable) {
            bitmap = (imageView?.drawable as BitmapDrawable).bitmap
        }
        bitmap?.let { carDetailsPresenter.shareBitmap(it) }
    }


    /**
     * Plain rows with no emphasis, background colour or icon.
     */
    private fun addKeyValueRow(key: String, value: String?, group:ViewGroup, lastRow:Boolean) {
        inflateKeyValueRow(key, value, group, lastRow, false, null, null)
    }

    @SuppressLint("InflateParams")
    private fun inflateKeyValueRow(key: String, value: String?,
                                      group:ViewGroup,
                                      lastRow:Boolean,
                                      emphasize:Boolean,
                                      @ColorRes backgroundColor:Int?,
                                      @DrawableRes icon:Int?) {
        // Each call appends one new row, so rows pile up unless clearKeyValueFields runs first.
        val keyValueTable = activity?.layoutInflater?.inflate(R.layout.layout_item_key_value, null) as LinearLayout
        val txtKey = keyValueTable.findViewById<TextView>(R.id.txt_key)!!
        val txtValue = keyValueTable.findViewById<TextView>(R.id.txt_value)!!
        // The image is set up only when a context is attached and both the colour and the icon are
        // given. Otherwise it keeps the visibility from the layout.
        if(null != context && null != backgroundColor && null != icon) {
            val image = keyValueTable.findViewById<ImageView>(R.id.image)!!
            image.background = ContextCompat.getDrawable(requireContext(), backgroundColor)
            image.setImageResource(icon)
            image.visibility = View.VISIBLE
        }
        txtKey.text = key
        if(emphasize) {
            txtKey.typeface = Typeface.DEFAULT_BOLD
        }
        txtValue.text = value
        // The last row drops its divider so the list does not end with a line.
        if (lastRow) {
            keyValueTable.findViewById<View>(R.id.divider)!!.visibility = View.GONE
        }
        group.addView(keyValueTable)
    }

    @SuppressLint("InflateParams")
    override fun addKeyValueToExtraLayout(value1: String?, value2: String?, lastItem: Boolean) {
        val keyValueTable = activity?.layoutInflater?.inflate(R.layout.layout_item_checked_value, null) as LinearLayout
        val txtValue1 = keyValueTable.findViewById<TextView>(R.id.txt_value1)!!
        val txtValue2 = keyValueTable.findViewById<TextView>(R.id.txt_value2)!!
        val imgValue2 = keyValueTable.findViewById<ImageView>(R.id.icon_value2)!!
        txtValue1.text = value1
        // A null or empty second value hides both its text and its icon, leaving only the first
        // value.
        if(null == value2 || value2.isEmpty()) {
            txtValue2.visibility = View.GONE
            imgValue2.visibility = View.GONE
        } else {
            txtValue2.text = value2
        }
        // Like the key-value rows, the last item drops its divider.
        if (lastItem) {
            keyValueTable.findViewById<View>(R.id.divider)!!.visibility = View.GONE
        }
        llExtras.addView(keyValueTable)
    }

    override fun setDescription(desc: Spanned?) {
        txtDesc.text = desc
    }

    /**
     * The add methods only append, so these three lists must be emptied before a reload fills them
     * again, or rows would repeat.
     */
    override fun clearKeyValueFields() {
        llProps.removeAllViews()
        llEnv.removeAllViews()
        llExtras.removeAllViews()
    }

    /**
     * Forwards to the presenter's callDealer.
     */
    fun requestCarDetails() {
        carDetailsPresenter.callDealer()
    }

    @OnClick
    fun onDealerLocationClick() {
        carDetailsPresenter.openMap()
    }

    /**
     * Toggles the car's favourite state through the presenter.
     */
    fun onDealerReviewsClick() {
        carDetailsPresenter.toggleFavorite()
    }

    fun onDealerOffersClick() {
        carDetailsPresenter.openWebView()
    }

    @OnClick
    fun onDealerImprintClick() {
        carDetailsPresenter.openDealerInfo()
    }

    /**
     * Asks the presenter to open the offer.
     */
    fun onDealerImprintLoad() {
        carDetailsPresenter.openOffer()
    }

    @OnClick
    fun onDealerAllCarsClick() {
        carDetailsPresenter.openDealerCars()
    }

    /**
     * Asks the presenter to open financing.
     */
    @OnClick
    fun onSearchClick() {
        carDetailsPresenter.openFinancing()
    }

}
