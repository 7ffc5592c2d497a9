/*
 * Helpers for the soft keyboard through the activity's InputMethodManager, plus dp-to-pixel
 * conversion and a fixed version string. The manager is fetched anew on each call, so no state is
 * kept. hideKeyboard falls back to the focused view when none is passed, and does nothing if
 * neither exists.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {

    companion object {
        private fun getInputMethodManager(activity: Activity) : InputMethodManager {
            return activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        /**
         * Multiplies by screen density and truncates toward zero, so 10 dp at density 2.75 gives
         * 27 px.
         */
        fun dpToPx(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).toInt()

        fun hideKeyboard(activity: Activity, v: View?) {
            val view = v ?: activity.currentFocus

            view?.let {
                // Hide the keyboard
                getInputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0);
            }
        }

        fun toggleKeyboard(activity: Activity) {
            getInputMethodManager(activity).toggleSoftInput(0, 0);
        }

        fun showKeyboard(activity: Activity) {
            val view = activity.currentFocus
            if (view != null) {
                getInputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                getInputMethodManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
        val appVersion: String
            get() = "2.4.39(63)"
    }
}
