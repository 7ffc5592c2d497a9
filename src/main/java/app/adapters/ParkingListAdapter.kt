package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ParkingStore
import app.prefs.SearchMapper
import app.listeners.ItemDismissListener
import car.details.CarDetailsBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.evvono.R
import de.evvono.models.api.ParkedCar
import de.evvono.models.api.Result
import de.evvono.ui.viewholders.ParkingViewHolder
import listeners.ParkedCarListener

/**
 * Adapter class for displaying cars in listview.
 * It stores the resulting objects and displays on the parking screen.
 */
internal class ParkingListAdapter(
        private val context: Context,
        parkingCollection: ParkingStore,
        private var callback: ParkedCarListener?) : RecyclerView.Adapter<ParkingViewHolder>(), ItemDismissListener {

    /**
     * Throws if the store returns null here; setCars may still set the list to null later.
     */
    private var cars: List<ParkedCar?>? = parkingCollection.cars!!
    /**
     * @return flag for screen phone type
     */
    private val isPhone: Boolean

    /** options for glide */
    private val imageOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder)

    /** @return car collection size. -1 if null. */
    private val carCount: Int
        get() = if(cars != null) cars!!.size else -1

    /** init flag for screen type */
    init {
        val screenSize = context.getString(R.string.screen_size)
        isPhone = SearchMapper.isPhone(screenSize)
    }

    /**
     * Create the ViewHolder for the disclaimer row shown after the last car.
     * @param parent ViewGroup
     * @return ViewHolder
     */
    private fun createDisclaimerHolder(parent: ViewGroup): ParkingViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_diclaimer, parent, false) as TextView
        return ParkingViewHolder(v)
    }

    /**
     * Create ViewHolder that contains the image and car information
     * @param parent ViewGroup
     * @return ViewHolder
     */
    private fun createCarHolder(parent: ViewGroup): ParkingViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_parking, parent, false) as RelativeLayout
        return ParkingViewHolder(v)
    }


    /**
     * Show the disclaimer only if there are cars.
     *
     * @param holder viewHolder
     */
    private fun bindDisclaimer(holder: ParkingViewHolder) {
        holder.txtDisclaimer.visibility = if (cars?.isEmpty() == false) View.VISIBLE else View.GONE
    }

    /**
     * Bind the ViewHolder Properties with DataModel.
     * @param holder holder with UI references
     * @param position index
     */
    private fun bindCar(holder: ParkingViewHolder, position: Int) {
        val car: ParkedCar? = cars?.get(position)
        val result = car?.result
        // Holders are reused, so a share loader left from an earlier click is reset on every bind.
        setShareLoading(false, holder)
        // Both listeners capture the car and position of this bind.
        holder.mMainDataBlock.setOnClickListener { onDetailClick(this, car, it) }
        holder.shareIcon.setOnClickListener { onShareClick(this, car, position, holder, it) }
        when (car) {
            null -> {
                holder.priceBlockView.visibility = View.GONE
                holder.mMainDataBlock.visibility = View.GONE
            }
            else -> {
                holder.priceBlockView.visibility = View.VISIBLE
                holder.mMainDataBlock.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
                loadImage(result, holder)
                if(result != null){
                    // A null brand, model or variant is printed as "null".
                    holder.txtTitle.text = String.format(
                            "%s %s %s",
                            result.brand?.name,
                            result.model?.name,
                            result.text_variant)
                    CarDetailsBinder.bindCarDetails(result, holder)
                    CarDetailsBinder.bindRegistration(result, holder)
                    CarDetailsBinder.bindOwner(result, holder)
                    CarDetailsBinder.bindEmission(result, holder)
                    CarDetailsBinder.bindPrice(result.price, holder)
                }
            }
        }
    }


    /***
     * Load the car's main image, sized by screen type,
     * or the placeholder if there is none.
     */
    private fun loadImage(result: Result?, holder: ParkingViewHolder) {
        if (result?.main_image != null
                && !TextUtils.isEmpty(result.main_image!!.full)) {

            if (isPhone) {

                Glide.with(context)
                        .load(result.main_image!!.full)
                        .apply(imageOptions
                                .override(context.resources.getDimensionPixelSize(R.dimen.result_img_width),
                                        context.resources.getDimensionPixelSize(R.dimen.result_img_height))
                                .centerCrop())
                        .listener(holder.imageLoadListener)
                        .into(holder.imgPreview)
            } else {

                Glide.with(context)
                        .load(result.main_image!!.full)
                        .apply(imageOptions
                                .override(480, 360)
                                .centerCrop())
                        .listener(holder.imageLoadListener)
                        .into(holder.imgPreview)
            }
        } else {

            // Without an image URL the placeholder drawable itself is loaded, through the same
            // listener.
            Glide.with(context)
                    .load(R.drawable.ic_placeholder)
                    .apply(imageOptions.centerInside())
                    .listener(holder.imageLoadListener)
                    .into(holder.imgPreview)
        }
    }

    /**
     *  Toggle the share loader for this item.
     *  @param isLoading flag for ui changes
     */
    private fun setShareLoading(isLoading: Boolean, holder: ParkingViewHolder) {
        // The icon is disabled while loading, so repeated taps cannot trigger further onShareCar
        // calls.
        holder.shareIcon.isEnabled = !isLoading
        if (isLoading) {
            holder.shareProgress.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift.
            holder.shareIcon.visibility = View.INVISIBLE
        } else {
            holder.shareProgress.visibility = View.INVISIBLE
            holder.shareIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Drop the callback.
     */
    fun clearCallback() {
        // Afterwards, clicks and dismissals no longer reach any callback.
        callback = null
    }

    override fun onBindViewHolder(holder: ParkingViewHolder, position: Int) {
        // the row after the last car shows the disclaimer
        if (position == carCount) {
            bindDisclaimer(holder)
        } else {
            bindCar(holder, position)
        }
    }

    /**
     * Has to return the right layout depending on the item.
     *
     * @param parent   Param of overridden method.
     * @param viewType Type of the row in list.
     * @return ViewHolder depending on viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkingViewHolder {

        return when (viewType) {
            // Any view type other than CARS_DISCLAIMER gets a car row.
            CARS_DISCLAIMER -> createDisclaimerHolder(parent)
            else -> createCarHolder(parent)
        }
    }

    /**
     * Add cars to internal list.
     * @param cars List<ParkedCar>
     */
    fun setCars(cars: List<ParkedCar>?) {
        // Only swaps the reference; no notify method is called here.
        this.cars = cars
    }

    /**
     * @param index index of the searched item for type.
     * @return viewType: disclaimer after the last car, else car.
     */
    override fun getItemViewType(index: Int): Int {
        // While the list is null, carCount is -1, so every index reports a car row; getItemCount
        // is 0 then.
        return if (index == carCount) CARS_DISCLAIMER else CARS
    }

    /**
     * Called if car gets dismissed.
     * @param position int
     */
    override fun onItemSwiped(position: Int) {

        // Nothing happens for a null or empty list. The car handed to the callback is read at the
        // same index after notifyItemRemoved(position); this method does not change cars.
        if (cars != null && cars!!.isNotEmpty()) {
            notifyItemRemoved(position)
            callback?.onToggleCar(cars!![position])
        }
    }

    /**
     * @return number of cars plus the disclaimer row, 0 if there is no list.
     */
    override fun getItemCount(): Int {
        // The +1 is the disclaimer row.
        return if (cars != null) cars!!.size + 1 else 0
    }

    companion object {

        /**
         * Pass the car to the callback and show the share loader.
         * @param car selected parked car
         * @param position that selected
         * @param holder ui components
         * @param view clicked
         */
        private fun onShareClick(adapter: ParkingListAdapter,
                                 car: ParkedCar?,
                                 position: Int,
                                 holder: ParkingViewHolder,
                                 view: View) {
            // The loader is shown even when the callback has been cleared; the next bind of this
            // row resets it.
            adapter.callback?.onShareCar(car, position)
            adapter.setShareLoading(true, holder)
        }

        /**
         * Pass the clicked car to the callback.
         * @param car selected parked car
         * @param view clicked
         */
        private fun onDetailClick(adapter: ParkingListAdapter, car: ParkedCar?, view: View) {
            adapter.callback?.onShowCarDetail(car)
        }

        /** show div for message */
        private const val CARS_DISCLAIMER = 1001

        /** For list item creation displaying cars  */
        private const val CARS = 1000

    }
}
