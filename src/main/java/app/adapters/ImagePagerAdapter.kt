package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.evvono.R
import de.evvono.models.api.Image

/**
 * Extends [PagerAdapter] to provide [ImageView] images as pages.
 */
internal class ImagePagerAdapter(private val images: List<Image>,
                                 context: Context,
                                 private val imageWidth: Int,
                                 private val imageHeight: Int,
                                 private val clickListener: View.OnClickListener) : PagerAdapter() {


    /** listener implemented by the given context */
    private val detachListener: OnDetachListener = context as OnDetachListener


    /**
     * Clear the ImageView and remove it from the ViewPager.
     */
    override fun destroyItem(
            container: ViewGroup,
            position: Int,
            imgObject: Any) {

        // Clearing first stops a pending Glide load from targeting a removed view.
        Glide.with(container.context).clear((imgObject as ImageView))
        container.removeView((imgObject as View))
    }

    /**
     * Notifies the [OnDetachListener] after the pager update.
     */
    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        // The listener runs only after super.finishUpdate(container) has finished. The context given to the
        // constructor must implement OnDetachListener, or construction throws ClassCastException.
        detachListener.onDetach()
    }

    /** Returns the number of views available. */
    override fun getCount(): Int {
        return images.size
    }


    /**
     * Instantiate the ImageView and add the View
     * to viewPager.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Every page shares this one listener, and no position tag is stored on the view.
        imageView.setOnClickListener(clickListener)
        imageView.isFocusableInTouchMode = false
        imageView.isFocusable = false

        Glide.with(container.context)
                .load(images[position].full)
                .apply(RequestOptions()
                        .centerInside()
                        .override(imageWidth, imageHeight)
                        .error(R.drawable.ic_placeholder))
                .into(imageView)

        container.addView(imageView)
        return imageView
    }

    /** Check if the "object" is associated with the given view. */
    override fun isViewFromObject(view: View, imgObject: Any): Boolean {
        // instantiateItem returns the ImageView itself, so identity is the match.
        return view === imgObject
    }
}
