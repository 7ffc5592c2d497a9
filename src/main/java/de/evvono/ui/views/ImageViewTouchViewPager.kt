package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import it.sephiroth.android.library.imagezoom.ImageViewTouch

/**
 * ViewPager over zoomable images: while a page's ImageViewTouch can still scroll in the swipe
 * direction (it is zoomed in), the swipe moves the image instead of changing the page.
 */
class ImageViewTouchViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (v is ImageViewTouch) {
            return v.canScroll(dx)
        }
        return super.canScroll(v, checkV, dx, x, y)
    }
}
