package app.prefs

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

class ScreenInfo {
    companion object DpConverterCompanion {

        /**
         * Converts from dp to px units
         * @param dp dp unit values for screen width
         * @return pixels
         */
        fun dpToPx(dp : Int) : Int {
            // Uses the system display metrics rather than a Context. For example, 10 dp at density
            // 2.75 gives 27 px, because toInt truncates.
            val metrics : DisplayMetrics = Resources.getSystem().getDisplayMetrics()
            val px : Int = (dp * metrics.density).toInt()
            return px
        }

        /**
         * Gets the orientation of the screen
         * @param context Context object
         * @return An integer, which orientation is currently given
         */
        fun getOrientation(context: Context) : Int {
            // Returns one of the Configuration.ORIENTATION_ constants.
            return context.getResources().configuration.orientation
        }
    }

}
