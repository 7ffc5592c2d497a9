package app.prefs

import android.content.SharedPreferences

object PrefsHelper {

    /**
     * Stores the login e-mail and token; two empty strings log the user out.
     */
    fun saveCredentials(prefs: SharedPreferences, login: String, token: String) {
        prefs.edit()
            .putString("login", login)
            .putString("token", token)
            .commit()
    }
}
