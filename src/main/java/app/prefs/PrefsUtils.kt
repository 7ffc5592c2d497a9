package app.prefs

import android.content.Context
import android.preference.PreferenceManager

object PrefsUtils {

    /**
     * Reads a flag from the default preferences. The flags read here mark prompts still to be
     * shown, so an unset flag reads as true.
     */
    fun getBoolean(key: String, context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true)
    }
}
