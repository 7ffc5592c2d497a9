package base

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import de.evvono.R

/**
 * Application base: sets up the default FirebaseApp, which Firebase Messaging and Analytics need,
 * from the string resources (the build has no google-services step that would do it).
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (FirebaseApp.getApps(this).isEmpty()) {
            val options = FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.google_app_id))
                .setApiKey(getString(R.string.google_api_key))
                .setProjectId(getString(R.string.project_id))
                .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                .build()
            FirebaseApp.initializeApp(this, options)
        }
    }
}
