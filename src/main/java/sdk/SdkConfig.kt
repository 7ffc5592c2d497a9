package sdk

import android.content.Context
import com.facebook.FacebookSdk
import de.evvono.R

/**
 * Start-up of the Facebook SDK (used by the Facebook login). The app id comes from the string
 * resources.
 */
object SdkConfig {

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        FacebookSdk.setIsDebugEnabled(enabled)
    }

    @JvmStatic
    fun init(context: Context) {
        FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id))
        FacebookSdk.sdkInitialize(context)
    }

    @JvmStatic
    fun build() {
        FacebookSdk.fullyInitialize()
    }
}
