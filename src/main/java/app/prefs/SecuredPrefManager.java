package app.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The account settings, kept AES-encrypted: the login e-mail ("login"), the login token ("token")
 * and the device's push token. Logged in means a non-empty token.
 */
public class SecuredPrefManager {

    private static final String IV = "de.evvono.secured.iv";
    private static final String KEY = "de.evvono.secured.key";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private final SharedPreferences prefs;

    public SecuredPrefManager(Application application) {
        prefs = new SecuredSharedPreferences(
                application.getSharedPreferences("secured_prefs", Context.MODE_PRIVATE), IV, KEY);
    }

    /**
     * The encrypted preferences themselves; PrefsHelper.saveCredentials writes "login" and
     * "token" here.
     */
    @NonNull
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /** The login token, or "" when logged out. */
    @NonNull
    public String getToken() {
        String token = prefs.getString(KEY_TOKEN, "");
        return token == null ? "" : token;
    }

    /** The device's last push (FCM) token, or null before one was received. */
    @Nullable
    public String getPushToken() {
        return prefs.getString(KEY_PUSH_TOKEN, null);
    }

    public void setPushToken(@Nullable String pushToken) {
        prefs.edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
    }
}
