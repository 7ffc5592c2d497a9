package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.CountDownTimer
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator

/**
 * All state lives in the private "apprater" preferences: dont_show_again, APP_VERSION,
 * LAST_REVIEW_STAMP and parked_car_count.
 */
class AppRater(private val fragmentManager: FragmentNavigator) {

    /**
     * Gets own shared preferences
     * @param mContext Context object
     * @return Own shared preferences
     */
    private fun getPreferences(mContext: Context): SharedPreferences {
        return mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE)
    }

    /**
     * Checks the shared preferences for a suppressed rating
     * @param pref SharedPreferences
     * @return TRUE if DontShowAgain was set, in the same app version and less than 120 days ago
     */
    private fun isRatingSuppressed(pref: SharedPreferences): Boolean {
        val currentDate = System.currentTimeMillis()
        // A missing stamp defaults to now, which gives 0 days.
        val lastReviewDate = pref.getLong("LAST_REVIEW_STAMP", currentDate)
        val diff = currentDate - lastReviewDate
        // milliseconds per day
        val daysSince = diff / 86400000
        // Suppression lapses once the app version changes or after 120 days. A stamp 119.9 days
        // old still counts as 119, because the division truncates.
        return pref.getBoolean("dont_show_again", false)
                && pref.getString("APP_VERSION", null)== KeyboardUtils.appVersion
                && daysSince < 120
    }

    /**
     * Starts the rating timer.
     * @param context Context object
     * @param editor SharedPreferences Editor
     */
    private fun startRatingTimer(context : Context, editor : SharedPreferences.Editor) {
        RatingTimer(context as AppCompatActivity).start()
    }

    /**
     * Saves the dont show again statement and stores also the current app version and the current
     * timestamp
     * @param editor SharedPreferences Editor
     */
    private fun saveRatingSuppression(editor: SharedPreferences.Editor?) {
        editor?.putBoolean("dont_show_again", true)
        editor?.putString("APP_VERSION", KeyboardUtils.appVersion)
        editor?.putLong("LAST_REVIEW_STAMP", System.currentTimeMillis())
        // commit writes synchronously. With a null editor, every call here is a no-op.
        editor?.commit()
    }

    fun onCarParked(context: Context) {
        val pref: SharedPreferences = getPreferences(context)
        if (isRatingSuppressed(pref)) {
            //Feature deactivated!
            return
        }
        val editor: SharedPreferences.Editor = pref.edit()
        // The count only grows while rating is not suppressed.
        val amount: Long = pref.getLong("parked_car_count",0) + 1
        editor.putLong("parked_car_count", amount)
        if(amount >= 1) {
            startRatingTimer(context, editor)
        }
        // apply writes asynchronously, unlike the commit used when suppressing.
        editor.apply()
        return
    }

    /**
     * Opens the store to the app
     * @param context Context object
     * @return TRUE if it was possible, otherwise false
     */
    fun openStore(context: Context): Boolean {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.packageName)
                )
            )
            return true
        } catch (anfe: Exception) {
            Toast.makeText(context, "Es sind keine installierten anwendungen für diese aktion", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * Checks if a rating should be shown
     * <br></br>TRUE - you should show the rating
     *
     * FALSE - Do not show the rating or it was disabled
     * @param context Context object
     * @return True if the rating is not suppressed and no car was parked yet
     */
    fun shouldShowRating(context: Context): Boolean {
        val pref: SharedPreferences = getPreferences(context)
        if (isRatingSuppressed(pref)) {
            //Feature deactivated!
            return false
        }
        // True only before the first counted parking; from a count of 1 onward this stays false.
        return pref.getLong("parked_car_count",0) == 0.toLong()
    }

    /**
     * Suppresses the rating for the current app version
     * @param context Context object
     */
    @SuppressLint("CommitPrefEdits")
    fun disableRating(context: Context) {
        val editor: SharedPreferences.Editor = getPreferences(context).edit()
        saveRatingSuppression(editor)
    }

    /**
     * One second timer, then the rate dialog
     */
    private inner class RatingTimer(private val activity: AppCompatActivity): CountDownTimer(1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() { fragmentManager.showAppRateDialog(activity) }
    }
}
