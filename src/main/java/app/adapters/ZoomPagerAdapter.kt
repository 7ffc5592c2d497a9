/*
 * Supplies ViewPager pages of remote images loaded with Glide, in one of two modes fixed by the
 * constructor used. With an intent, each page is a plain ImageView whose click starts that intent
 * with the page's position. Without one, each page is an inflated gallery layout holding a
 * zoomable ImageViewTouch and a spinner. instantiateItem builds the page, adds it and returns it
 * as the page key; isViewFromObject matches by identity, and destroyItem clears the Glide request
 * and removes the view. The null check on intent chooses the branch in every method, so all of
 * them must agree on the page shape for each mode.
 */
package app.adapters

import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import app.prefs.ListMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import de.evvono.R
import de.evvono.models.api.Image
import de.evvono.ui.activities.ImageGalleryActivity
import de.evvono.ui.views.DeactivatableViewPager
import it.sephiroth.android.library.imagezoom.ImageViewTouch

/**
 * Extends [PagerAdapter] to provide [ImageViewTouch] images as fill screen pages.
 */
internal class ZoomPagerAdapter : PagerAdapter {

    /** page view reference */
    var currentTouchView: ImageViewTouch? = null
        /**
         * Written only by setPrimaryItem and only in zoom mode, so it stays null when the adapter
         * holds an intent.
         */
        private set

    private val images: List<Image>

    /** intent started on image click; null shows zoomable pages instead */
    private val intent: Intent?

    constructor(images: List<Image>, intent: Intent) : super() {
        this.images = images
        this.intent = intent
    }

    /**
     * Zoom mode: pages get the zoom layout and clicks start nothing.
     */
    constructor(images: List<Image>) : super() {
        this.images = images
        this.intent = null
    }

    /**
     * Clear the stored view and remove it from the viewPager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (intent != null) {
            // In intent mode the page key is the ImageView itself, while in zoom mode it is the
            // layout, so the ImageViewTouch is looked up by R.id.image before its request is
            // cleared.
            Glide.with(container.context).clear(`object` as ImageView)
        } else {
            val touchView: ImageViewTouch = (`object` as View).findViewById<View>(R.id.image) as ImageViewTouch
            Glide.with(container.context).clear(touchView)
        }
        container.removeView(`object` as View)
    }

    /** Returns the number of views available. */
    override fun getCount(): Int {
        return images.size
    }

    /**
     * Instantiate zooming ImageView in fullscreen layout and add the View
     * to viewPager.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val screenWidth: Int = container.resources.displayMetrics.widthPixels
        // The height is the width divided by about 4/3; for example, 1080 px wide gives 1080 /
        // 1.3333… ≈ 810.0, truncated to 810 px.
        val imgHeight = (screenWidth / 1.333333333333333).toInt()
        if (intent != null) {

            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The position is stored under the view's own id as key, and onImageClick reads it
            // back with that same key.
            imageView.setTag(imageView.id, position)
            imageView.setOnClickListener { onImageClick(container, this, it) }
            val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?,
                                          model: Any?,
                                          target: Target<Drawable>?,
                                          isFirstResource: Boolean): Boolean {
                    // Only a failure on the first page hides the pager's parent. Returning false
                    // lets Glide still show the error drawable.
                    if (position == 0) {
                        (container.parent as ViewGroup).visibility = View.GONE
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable?,
                                             model: Any?,
                                             target: Target<Drawable>?,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    // Returning false leaves Glide to set the drawable on the target as usual.
                    return false
                }
            }
            Glide.with(container.context)
                    .load(images[position].full)
                    .apply(RequestOptions().centerInside().override(screenWidth, imgHeight).error(R.drawable.ic_placeholder))
                    .listener(listener)
                    .into(imageView)
            container.addView(imageView)
            return imageView
        } else {
            val screenHeight: Int = container.resources.displayMetrics.heightPixels
            // Zoom mode needs the pager's context to be an ImageGalleryActivity, or this cast
            // throws ClassCastException.
            val mainImageLayout: View = (container.context as ImageGalleryActivity)
                    .layoutInflater
                    .inflate(R.layout.gallery_zoom_img, null, false)
            val mainImage: ImageViewTouch =
                mainImageLayout.findViewById<View>(R.id.image) as ImageViewTouch
            val spinner: ProgressBar = mainImageLayout.findViewById<View>(R.id.spinner) as ProgressBar

            mainImage.setTag(mainImage.id, position)
            val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {

                override fun onLoadFailed(e: GlideException?,
                                          model: Any?,
                                          target: Target<Drawable>?,
                                          isFirstResource: Boolean): Boolean {
                    Log.e("Glide", "Image load error")
                    return false
                }

                override fun onResourceReady(resource: Drawable?,
                                             model: Any?,
                                             target: Target<Drawable>?,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    // The spinner is hidden only when an image arrives; after a failure the error
                    // placeholder is set and the spinner stays visible.
                    spinner.visibility = View.GONE
                    return false
                }
            }
            Glide.with(container.context)
                    .load(images[position].full)
                    .apply(RequestOptions().fitCenter().override(screenWidth, screenHeight).error(R.drawable.ic_placeholder))
                    .listener(listener)
                    .into(mainImage)
            container.addView(mainImageLayout)
            return mainImageLayout
        }
    }

    /** Check if the "object" is associated with the given view. */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Update reference to current TouchImageView.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (intent == null) {
            // Called on each change of the shown page, so currentTouchView follows the visible
            // page's zoom view.
            currentTouchView = (`object` as View).findViewById<View>(R.id.image) as ImageViewTouch
        }
        super.setPrimaryItem(container, position, `object`)
    }


    companion object {


        /**
         * Start the intent with the clicked position as selection.
         **/
        private fun onImageClick(container: ViewGroup, adapter: ZoomPagerAdapter, view: View) {
            // Taps are ignored unless the container is an enabled DeactivatableViewPager. The !!
            // holds because this listener is attached only in intent mode. The same Intent object
            // is reused, so each click overwrites its selection extra before starting it.
            if (container is DeactivatableViewPager && container.isEnabled) {
                adapter.intent!!.putExtra(ListMode.SELECTED.name, view.getTag(view.id) as Int)
                view.context.startActivity(adapter.intent)
            }
        }
    }
}
