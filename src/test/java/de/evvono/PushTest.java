/*
 * Checks the app's Firebase messaging service under Robolectric. New tokens must be stored locally
 * and reach the test server only for a signed-in account. A message with a notification payload
 * must post one notification on the app's channel that opens MainActivity, and a data-only message
 * must post none. A local login helper drives LoginActivity for a result and insists that it
 * succeeds.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import app.prefs.SecuredPrefManager;
import com.google.firebase.messaging.RemoteMessage;
import de.evvono.fcm.PkwFirebaseMessagingService;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestBase {

    private static final String EMAIL = "leer@example.com";

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    /** The side menu's login button → LoginActivity → e-mail and password → the result back to MainActivity. */
    private static void logIn(MainActivity main, String email, String password) {
        // Unlike the helper in ProfileTest, this one waits only for the activity to finish and
        // fails the test unless the result is RESULT_OK.
        main.findViewById(R.id.left_drawer).findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login result is handed to MainActivity through its shadow.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> true);
    }

    @Test
    public void newTokenIsStoredAndReachesTheServerOnceLoggedIn() {
        MainActivity main = launchApp();
        PkwFirebaseMessagingService service = Robolectric.setupService(PkwFirebaseMessagingService.class);
        SecuredPrefManager prefs = new SecuredPrefManager(RuntimeEnvironment.getApplication());

        // A token received while signed out is kept in preferences but not sent, as the empty
        // server list shows.
        service.onNewToken("push-token-1");
        waitFor(() -> true);
        assertEquals("push-token-1", prefs.getPushToken());
        assertTrue(server.deviceTokens().isEmpty());

        logIn(main, EMAIL, "geheim123");
        // The stored token is expected to reach the server for this account once the login
        // completes.
        waitFor(() -> server.deviceTokens(EMAIL).contains("push-token-1"));

        service.onNewToken("push-token-2");
        // A later token replaces the earlier one, so the account ends up with exactly one device
        // token.
        waitFor(() -> server.deviceTokens(EMAIL).equals(List.of("push-token-2")));
        assertEquals("push-token-2", prefs.getPushToken());
        String auth = server.account(EMAIL).token();
        // The account's auth token must not appear among its device tokens.
        assertTrue(server.deviceTokens(EMAIL).stream().noneMatch(auth::equals));
    }

    @Test
    public void messagePostsNotificationOnTheAppChannelThatOpensMain() {
        launchApp();
        PkwFirebaseMessagingService service = Robolectric.setupService(PkwFirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "123");
        // The gcm.n.* keys give the RemoteMessage a notification part with a title and body; the
        // data-only test below sends none.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Neue Treffer");
        bundle.putString("gcm.n.body", "3 neue Autos für Ihre Suche");
        service.onMessageReceived(new RemoteMessage(bundle));
        waitFor(() -> true);

        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, manager.size());
        Notification n = manager.getAllNotifications().get(0);
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        // The body is shown as sent, but the title is the app's own notification name rather than
        // the message title.
        assertEquals("3 neue Autos für Ihre Suche", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name_notification), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent behind the notification's content intent must target MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        launchApp();
        PkwFirebaseMessagingService service = Robolectric.setupService(PkwFirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        // Only a data key is set, so there is no notification payload to show.
        bundle.putString("search_id", "7");
        service.onMessageReceived(new RemoteMessage(bundle));
        waitFor(() -> true);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}
