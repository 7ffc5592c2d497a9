/*
 * Extends the material RangeBar so that rangeListenerEnabled is true only while a touch gesture is
 * in progress, from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Other code can read this flag to
 * tell whether a range change happens during a touch.
 */
package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.appyvet.materialrangebar.RangeBar

class SearchFilterRangeBar(context: Context, attrs: AttributeSet?) : RangeBar(context, attrs) {
    var rangeListenerEnabled: Boolean = false

    /**
     * Always reports the click as handled.
     */
    override fun performClick(): Boolean {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        super.performClick()

        return true
    }

    /**
     * The RangeBar handles every event, but only down, up and cancel are reported as consumed
     * here; moves and other actions return false.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        var eventConsumed = false

        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                eventConsumed = true
                rangeListenerEnabled = false
            }
            MotionEvent.ACTION_DOWN -> {
                eventConsumed = true
                rangeListenerEnabled = true
            }
        }

        return eventConsumed
    }
}
