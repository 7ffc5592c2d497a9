package app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.prefs.PrefsHelper
import de.evvono.R
import host.MainActivityHost

/**
 * Auth errors and password rules shared by the presenters.
 */
object ErrorChecker {

    /**
     * The server answers a stale or missing token with the error "unauthorized" (HTTP 401); the
     * repository passes that body, or "HTTP 401 Unauthorized", on as the message.
     */
    fun isAuthError(message: String?): Boolean {
        return message != null && message.contains("unauthorized", ignoreCase = true)
    }

    /**
     * Logs the user out: the stored login and token are emptied and the host shows the
     * logged-out state.
     */
    fun clearSession(prefs: SharedPreferences, activity: Activity) {
        PrefsHelper.saveCredentials(prefs, "", "")
        (activity as? MainActivityHost)?.updateLoginState(null)
    }

    /**
     * Null when the password is valid (8 to 128 characters), otherwise the message to show.
     */
    fun validatePassword(password: String?, context: Context): String? {
        val length = password?.length ?: 0
        return when {
            length < 8 -> context.getString(R.string.pass_too_short)
            length > 128 -> context.getString(R.string.pass_too_long)
            else -> null
        }
    }
}
