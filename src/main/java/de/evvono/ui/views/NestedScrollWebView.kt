/*
 * Passes vertical drags on a WebView through the nested scrolling protocol so an enclosing parent
 * can react to them. Every NestedScrollingChild method delegates to one
 * NestedScrollingChildHelper, which the constructor creates with nested scrolling enabled.
 * onTouchEvent starts a vertical nested scroll on down. It offers each move to the parent before
 * and after the WebView's own share, and stops on up, cancel or a second pointer down. The parent
 * may move this view in the window, so the shifts it reports are summed for each gesture and added
 * to the events the WebView receives.
 */
package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

class NestedScrollWebView : WebView, NestedScrollingChild {
    /**
     * Y of the previous touch, reduced by any shift the parent reported, so that the next move's
     * delta is not inflated by the view itself moving.
     */
    private var lastTouchY: Int
    /**
     * Total window shift the parent reported during the current gesture. It is reset to zero on
     * each down and added to every later event of that gesture.
     */
    private var nestedOffsetY: Int
    private val childHelper: NestedScrollingChildHelper
    /**
     * Out arrays reused by every move; the helper writes the vertical value at index 1.
     */
    private val scrollConsumed: IntArray
    private val scrollOffset: IntArray

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        scrollOffset = IntArray(2)
        scrollConsumed = IntArray(2)
        nestedOffsetY = -1
        lastTouchY = -1
        childHelper = NestedScrollingChildHelper(this)
        childHelper.isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val returnValue: Boolean
        val action = MotionEventCompat.getActionMasked(event)
        // ACTION_DOWN begins a new gesture, so the shift from the previous gesture is dropped
        // before offsetLocation applies it below.
        if (action == 0) {
            nestedOffsetY = 0
        }
        val eventY = event.y.toInt()
        event.offsetLocation(0.0f, nestedOffsetY.toFloat())
        // Copied after that offset, so a move carries the accumulated nestedOffsetY plus this
        // move's parent offsets, as the down and up events carry it.
        val event2 = MotionEvent.obtain(event)
        when (action) {
            0 -> {
                lastTouchY = eventY
                // Axis 2 is the vertical axis. The parent is asked to join before the WebView sees
                // the down.
                startNestedScroll(2)
                returnValue = super.onTouchEvent(event)
            }
            // Up, cancel and a second pointer going down all end the nested scroll. Actions not
            // listed here return false and never reach the WebView.
            1, 3, 5 -> {
                stopNestedScroll()
                returnValue = super.onTouchEvent(event)
            }
            2 -> {
                // Let the nested scrolling parent consume the movement first, then scroll the rest
                var deltaY = lastTouchY - eventY
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    event2.offsetLocation(0.0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                lastTouchY = eventY - scrollOffset[1]
                val oldY = scrollY
                // Clamped at zero so the computed scroll never goes above the top. For example,
                // scrollY 5 and deltaY -12 give newScrollY 0, dyConsumed -5 and dyUnconsumed -7,
                // and the -7 is then offered to the parent.
                val newScrollY = Math.max(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastTouchY -= scrollOffset[1]
                    event2.offsetLocation(0.0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                returnValue = super.onTouchEvent(event2)
                event2.recycle()
            }
            else -> returnValue = false
        }
        return returnValue
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}
