/*
 * A ViewPager that stops paging while disabled: it then never intercepts touches, so its children
 * still get them, and onTouchEvent consumes every event without scrolling.
 */
package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class DeactivatableViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.isEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return !this.isEnabled || super.onTouchEvent(event)
    }
}
