/*
 * Binds one search result card: flags, an image pager or a fallback preview, car details through
 * CarDetailsBinder, the park icon, click listeners and a disclaimer on every tenth row. bind is
 * the entry point and runs bindPreview, bindDetails, bindParking and bindClicks in that order, so
 * the park icon's tag is set before any click can read it. The icon's tag string ("parked" or
 * "unparked") holds the live park state: bindParking and setParked write it and isUnparked reads
 * it. onParkClick passes that state to ParkingActions.displayResult, which reports back through
 * ParkingCallback.
 */
package de.evvono.ui.viewholders

import app.adapters.ImagePagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.api.Image
import de.evvono.models.api.Result
import de.evvono.ui.views.LinePageIndicator
import car.details.CarDetailsBinder
import app.model.ParkingStore
import callbacks.ParkingActions
import app.prefs.ScreenInfo

class SearchResultViewHolder(private val cardView: RelativeLayout,
                             private val parkingStore: ParkingStore?,
                             private val parkingActions: ParkingActions?) :
        CarViewBaseHolder(cardView) {

    /**
     * Lets ParkingActions drive this card while a park change runs: onLoadingChanged swaps the
     * icon and the spinner, and onParkedChanged redraws the icon and updates its tag.
     */
    interface ParkingCallback {
        fun onLoadingChanged(loading: Boolean)
        fun onParkedChanged(parked: Boolean)
    }

    /**
     * Set only by bindParking; setParked later updates the icon tag but not this field, so
     * isUnparked is where the current state is read.
     */
    private var parked: Boolean = false

    @BindView(R.id.parking_progress_bar) lateinit var parkingProgress: ProgressBar
    @BindView(R.id.share_icon) lateinit var shareIcon: ImageView
    @BindView(R.id.car_name) lateinit var carName: TextView
    @BindView(R.id.txt_disclaimer) lateinit var txtDisclaimer: TextView
    @BindView(R.id.mark_new) lateinit var markNew: ViewGroup
    @BindView(R.id.car_park) lateinit var carParkIcon: ImageView
    @BindView(R.id.car_item) lateinit var carInnerContainer: RelativeLayout
    @BindView(R.id.vp_det_img) lateinit var vpImages: ViewPager
    @BindView(R.id.pi_det_img) lateinit var piImages: LinePageIndicator
    @BindView(R.id.img_preview) lateinit var imgPreview: ImageView

    init {
        // Fills the @BindView fields from cardView; every other method uses them, so this must run
        // before bind.
        ButterKnife.bind(this, cardView)
    }

    private fun onPreviewClick(holder: SearchResultViewHolder, resultId: Long, v: View) {
        // Sends true when the icon is not tagged "unparked", which includes an icon with no tag
        // yet.
        holder.parkingActions?.updateFavorite(resultId, !holder.isUnparked())
    }

    private fun bindPreview(result: Result) {
        // The pager is used only when there is a main image with a non-empty full value; otherwise
        // the static preview takes its content width and CENTER_INSIDE centers it without scaling
        // it up.
        if (result.main_image != null && !result.main_image!!.full.isNullOrEmpty()) {
            vpImages.setVisibility(View.VISIBLE)
            piImages.setVisibility(View.VISIBLE)

            bindImages(result.id, result.images)
        } else {
            vpImages.setVisibility(View.GONE)
            piImages.setVisibility(View.GONE)

            imgPreview.parent.requestLayout()
            imgPreview.setVisibility(View.VISIBLE)
            imgPreview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
            imgPreview.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun bindDetails(result: Result) {
        result.name?.let {
            // Removes every occurrence of the literal "andere andere "; a null name leaves the
            // previous text, which on a reused card is the earlier result's name.
            carName.text = it.replace("andere andere ", "")
        }

        CarDetailsBinder.bindPrice(result.price, this)

        CarDetailsBinder.setSectionVisible(result.vatable, this)
        CarDetailsBinder.bindCarDetails(result, this)
        CarDetailsBinder.bindRegistration(result, this)
        CarDetailsBinder.bindEmission(result, this)
        CarDetailsBinder.bindOwner(result, this)
    }

    private fun bindClicks(result: Result) {
        bindCardClick(result)

        carParkIcon.setOnClickListener { v ->
            onParkClick(this, result, v)
        }
    }

    private fun onParkClick(holder: SearchResultViewHolder, carResult: Result, v: View) {
        // The state is read before toggling and passed on. displayResult reports the outcome
        // through the callback.
        val unparked = isUnparked()

        parkingActions?.displayResult(carResult, unparked, object : ParkingCallback {
            override fun onLoadingChanged(loading: Boolean) {
                holder.setLoading(loading)
            }

            override fun onParkedChanged(parked: Boolean) {
                holder.setParked(parked)
            }
        })

    }

    private fun bindCardClick(result: Result) {
        carInnerContainer.setOnClickListener { v -> onCardClick(this, result, v) }
    }

    private fun onCardClick(holder: SearchResultViewHolder, carResult: Result, v: View) {
        holder.parkingActions?.updateFavorite(carResult.id, !holder.isUnparked())
    }

    private fun bindParking(result: Result) {
        // The store lookup sets both the drawable and the tag that isUnparked compares against.
        parked = parkingStore?.containsResultId(result.id)!!
        carParkIcon.setImageDrawable(ContextCompat.getDrawable(carParkIcon.context,
                if (parked) R.drawable.ic_parked else R.drawable.ic_parking))
        carParkIcon.setTag(if (parked) "parked" else "unparked")
    }

    private fun setDisclaimerVisibility(txtDisclaimer: TextView, pos: Int) {
        // bind passes a one-based pos, so the disclaimer shows on the 10th, 20th, 30th card
        // (adapter positions 9, 19, 29); pos > 1 keeps 0 out.
        txtDisclaimer.visibility = if (pos > 1 && pos % 10 == 0) View.VISIBLE else View.GONE
    }

    private fun isUnparked(): Boolean {
        return carParkIcon.getTag() == "unparked"
    }

    private fun setLoading(loading: Boolean) {
        // Disabling blocks further park clicks while a request runs; INVISIBLE rather than GONE
        // keeps the icon's space reserved while the spinner shows.
        carParkIcon.setEnabled(!loading)
        if (loading) {
            parkingProgress.visibility = View.VISIBLE
            carParkIcon.setVisibility(View.INVISIBLE)
        } else {
            parkingProgress.visibility = View.INVISIBLE
            carParkIcon.setVisibility(View.VISIBLE)
        }
    }

    private fun setParked(parked: Boolean) {
        carParkIcon.setImageDrawable(if (parked) ContextCompat.getDrawable(carParkIcon.getContext(), R.drawable.ic_parked)
        else ContextCompat.getDrawable(carParkIcon.getContext(), R.drawable.ic_parking))
        // Same drawable and tag pair as bindParking, so the next click sends the state that the
        // callback reported.
        carParkIcon.setTag(if (parked) "parked" else "unparked")
    }

    private fun bindImages(resultId: Long, pictures: List<Image>?) {
        // A null or empty list hides the pager's whole parent container and falls back to the
        // static preview.
        if (pictures == null || pictures.isEmpty()) {
            (vpImages.getParent() as ViewGroup).setVisibility(View.GONE)
            imgPreview.setVisibility(View.VISIBLE)
            return
        }

        imgPreview.setVisibility(View.GONE)
        (vpImages.getParent() as ViewGroup).setVisibility(View.VISIBLE)

        // Despite the name this is the image width: screen width minus the inner margin on both
        // sides. For example, a 1080 px screen with a 24 px margin gives 1032 px wide and 1032 /
        // (4/3) = 774 px high, a 4:3 box.
        val paddingHorizontal = (cardView.getContext().getResources().getDisplayMetrics().widthPixels - cardView.context.resources.getDimension(R.dimen.main_list_inner_container_margin) * 2).toInt()
        val imgWidth = paddingHorizontal
        val imgHeight = ((paddingHorizontal / (4.0 / 3))).toInt()

        val adapter = ImagePagerAdapter(pictures,
                cardView.getContext(),
                imgWidth,
                imgHeight,
                View.OnClickListener { v -> onPreviewClick(this, resultId, v) })


        if (pictures.size == 1) {
            // hide a page indicator
            piImages.setVisibility(View.GONE)
        } else {
            piImages.setSelectedColor(ContextCompat.getColor(cardView.getContext(), R.color.colorPrimary))
            piImages.setUnselectedColor(ContextCompat.getColor(cardView.getContext(), R.color.colorPrimaryLight))
            piImages.setStrokeWidth(ScreenInfo.dpToPx(4))
            piImages.setGapWidth(0f)
            piImages.layoutParams.width = imgWidth
            // Each line gets ceil(width / count) pixels. For example, 1032 px over 5 pictures
            // gives 207 px each, so together the lines span the full width, with up to a few
            // pixels over.
            piImages.setLineWidth(Math.ceil((imgWidth / pictures.size.toFloat()).toDouble()).toInt())
        }

        // the view pager's parent takes the image height
        (vpImages.getParent() as ViewGroup).getLayoutParams().height = imgHeight

        // The adapter must be set before the indicator attaches to the pager; both then go back to
        // page 0, so a reused card does not keep the previous result's page.
        vpImages.setAdapter(adapter)
        piImages.setViewPager(vpImages)

        vpImages.setCurrentItem(0)
        piImages.setCurrentItem(0)
    }


    fun bind(result: Result, position: Int) {
        // Runs on every bind, undoing an INVISIBLE icon that setLoading may have left on a reused
        // card.
        shareIcon.visibility = View.GONE
        carParkIcon.visibility = View.VISIBLE

        markNew.visibility = if (result.is_new) View.VISIBLE else View.GONE

        bindPreview(result)
        bindDetails(result)
        bindParking(result)
        bindClicks(result)

        setDisclaimerVisibility(txtDisclaimer, position + 1)
    }
}
