package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network. Presenters and DialogHelper ask it before a
 * request, or to pick the message for a failed one.
 */
class ConnectivityChecker(private val context: Context) {

    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    val isOnline: Boolean
        get() = isConnected()
}
