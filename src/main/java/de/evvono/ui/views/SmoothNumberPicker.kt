/*
 * A number picker that changes its touch handling below API 16. There it stops intercepting touch
 * events and asks its parent not to intercept them either, so a scrolling parent does not take
 * over the drag. From API 16 it keeps the stock NumberPicker behaviour.
 */
package de.evvono.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.NumberPicker

class SmoothNumberPicker(
        context: Context,
        attrs: AttributeSet
) : NumberPicker(context, attrs) {

    private var sdkVersion: Int = 15

    /**
     * apiVersion has no backing field, so reading it here works even though it is declared further
     * down. Each read also writes the level to the log.
     */
    init {
        sdkVersion = apiVersion
    }

    private val apiVersion: Int
        get() {
            val sdkVer = Build.VERSION.SDK_INT
            Log.w("API Version", "" + sdkVer)
            return sdkVer
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // On old platforms keep the parent from taking over the scroll gesture
        if (sdkVersion < 16) {
            val action = event.actionMasked

            if (action == MotionEvent.ACTION_DOWN) {
                val parent = parent
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            return false
        } else {
            return super.onInterceptTouchEvent(event)
        }
    }

}
