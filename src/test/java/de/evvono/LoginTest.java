/*
 * Exercises LoginActivity's e-mail login and its link with MainActivity's side menu. The server is
 * reset before each test. typeAndLogIn fills both fields and taps login, shownMessage waits for
 * the error_dialog fragment and reads its text, and error reads a field's inline error. One test
 * follows a login started from the side menu through to logout. One checks that invalid input is
 * rejected locally, and one checks two refusals from the server.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.prefs.SecuredPrefManager;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.ProfileFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestBase {

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    private static LoginActivity typeAndLogIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    private static String shownMessage(LoginActivity login) {
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        DialogFragment d = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("error_dialog");
        return ((TextView) d.getView().findViewById(R.id.txt_error_msg)).getText().toString();
    }

    private static String error(LoginActivity login, int id) {
        CharSequence e = ((EditText) login.findViewById(id)).getError();
        // Null means the field shows no error, so a test can tell a cleared field from one with a
        // message.
        return e == null ? null : e.toString();
    }

    @Test
    public void loginReturnsEmailToSideMenuAndLogoutClearsIt() {
        SecuredPrefManager secured = new SecuredPrefManager(RuntimeEnvironment.getApplication());
        secured.setPushToken("device-push-1"); // the device's FCM token, and a car parked as a guest
        // A guest parking list holding car 103, in the form the app keeps in parking.json. After
        // login it must be moved to the account.
        String parked = "[{\"result\":{\"id\":103}}]";
        app.prefs.FileStore.write(RuntimeEnvironment.getApplication(), parked, "parking.json");
        // The launch waits until the file reads back the same text, so the app starts with the
        // guest car on disk.
        waitFor(() -> parked.equals(app.prefs.FileStore.read(RuntimeEnvironment.getApplication(), "parking.json")));
        MainActivity main = launchApp();
        View drawer = main.findViewById(R.id.left_drawer);
        drawer.findViewById(R.id.btn_login).performClick();
        // The side menu starts LoginActivity for a result with request code 100. The same intent
        // is used to build the login activity and later to hand back its result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        // Robolectric does not run a started activity by itself, so the test builds it from the
        // captured intent.
        LoginActivity login = typeAndLogIn(Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get(),
                "kunde@example.com", "geheim123");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("kunde@example.com", shadowOf(login).getResultIntent().getStringExtra("EMAIL_TEXT"));
        assertEquals(server.account("kunde@example.com").token(), secured.getToken());
        // After login, both the device's push token and guest car 103 must reach the account. Both
        // arrive in the background, hence the wait.
        waitFor(() -> server.deviceTokens("kunde@example.com").contains("device-push-1")
                && server.parkedIds("kunde@example.com").contains(103L));

        // Delivering LoginActivity's result to MainActivity is what puts the e-mail into the side
        // menu.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> true);
        assertEquals("kunde@example.com", ((TextView) drawer.findViewById(R.id.tv_email_info)).getText().toString());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ll_email).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.btn_login).getVisibility());

        drawer.findViewById(R.id.ll_email).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_place);
        // Logout must switch the drawer back to the login button. The stored login and token
        // become empty strings: reading login with a null default returns "", so the key is still
        // present.
        profile.buttonLogout.performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.ll_email).getVisibility());
        assertEquals("", secured.getPrefs().getString("login", null));
        assertEquals("", secured.getToken());
    }

    @Test
    public void badInputIsRefusedWithoutRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three invalid inputs in turn. An empty e-mail gives cont_error, and an e-mail without a
        // domain ending gives wrong_email. A six-character password gives pass_too_short.
        typeAndLogIn(login, "", "geheim123");
        assertEquals(login.getString(R.string.cont_error), error(login, R.id.edittext_email));
        waitFor(() -> true); // the button's click debounce lifts on the main looper
        typeAndLogIn(login, "kunde@example", "geheim123");
        assertEquals(login.getString(R.string.wrong_email), error(login, R.id.edittext_email));
        waitFor(() -> true);
        typeAndLogIn(login, "kunde@example.com", "geheim");
        // With a valid e-mail its earlier error is cleared, so only the password field shows one.
        assertNull(error(login, R.id.edittext_email));
        assertEquals(login.getString(R.string.pass_too_short), error(login, R.id.edittext_password));
        waitFor(() -> true);
        // None of the three attempts may reach the server's auth endpoints.
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("auth/")));
    }

    @Test
    public void serverRefusalsShowItsAnswer() {
        // A wrong password is answered with login_error in the dialog.
        LoginActivity login = typeAndLogIn(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "kunde@example.com", "falsch12345");
        assertEquals(login.getString(R.string.login_error), shownMessage(login));
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("error_dialog")).dismiss();
        // The dismissal is committed at once, so shownMessage waits for the next dialog instead of
        // finding this one.
        login.getSupportFragmentManager().executePendingTransactions();

        typeAndLogIn(login, "neu@example.com", "geheim123");
        // An account the server knows but has not verified gets login_unverified. The activity
        // stays open and no token is stored.
        assertEquals(login.getString(R.string.login_unverified), shownMessage(login));
        assertFalse(login.isFinishing());
        assertEquals("", new SecuredPrefManager(login.getApplication()).getToken());
    }
}
