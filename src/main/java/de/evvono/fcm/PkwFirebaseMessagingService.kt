/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. onCreate injects the
 * repository and secure preferences from the app graph, so both are set before the callbacks use
 * them. A message with a notification body becomes a system notification that opens MainActivity.
 * A new token is stored and, for a logged-in user, sent to the backend together with the previous
 * one.
 */
package de.evvono.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.PNRequest
import de.evvono.ui.activities.MainActivity
import javax.inject.Inject
import app.repo.Callback
import app.repo.PkwRepository
import okhttp3.ResponseBody
import app.prefs.SecuredPrefManager

class PkwFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var pkwRepository: PkwRepository

    @Inject
    lateinit var pkwSecuredPrefManager: SecuredPrefManager

    public override fun onCreate() {
        super.onCreate()
        // Must run before onNewToken, which reads both injected fields; the graph itself is built
        // in PkwApplication.onCreate.
        PkwApplication.pkwGraph.injectMessagingService(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.from)

        remoteMessage.data.isNotEmpty()
        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Messages with only a data payload, or a notification without a body, are logged but show
        // nothing.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: " + it.body)
            it.body?.let { msgBody -> showNotification(msgBody) }
        }
    }

    private fun showNotification(messageBody: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // FLAG_ONE_SHOT lets this pending intent fire only once (FLAG_IMMUTABLE: required from
        // Android 12 on). CLEAR_TOP removes activities above an existing MainActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The same channel id goes to the builder and to the channel created below, so on Oreo and
        // later the notification is posted in that channel.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_pc_arrow_real)
                .setContentTitle(getString(R.string.app_name_notification))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    getString(R.string.menu_saved_searches),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed ID 0 makes each new message replace the notification shown before it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        Log.d(TAG,"Refreshed token: $token")

        registerToken(token)
    }

    private fun registerToken(newToken: String?) {
        newToken?.let {
            // The previous token is read before the new one overwrites it, so the request can
            // carry both; with no stored token an empty string is sent as the old one.
            val oldToken = pkwSecuredPrefManager.pushToken
            pkwSecuredPrefManager.pushToken = newToken

            // When logged out the token is only stored, not sent.
            if (pkwRepository.isLoggedIn()) {
                val token = pkwRepository.orDefaultToken(null)
                pkwRepository.sendPushSettings(token!!, PNRequest(oldToken ?: "", newToken), Callback<ResponseBody>())
            }
        }
    }

    companion object {
        private const val TAG = "PkwMessagingService"
    }
}
