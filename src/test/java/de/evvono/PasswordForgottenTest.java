/*
 * Drives the password-reset screen of LoginActivity under Robolectric against the shared test
 * server. A setup step opens the screen from the login link, and a helper types an e-mail and taps
 * restore. The tests check either the server round trip, its success dialog and the return to
 * login, or the offline path, which sends nothing.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.fragments.LoginFragment;
import de.evvono.ui.fragments.PasswordForgottenFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordForgottenTest extends AppTestBase {

    /**
     * Rebuilt before each test, so the tests share no screen state.
     */
    private LoginActivity login;

    @Before
    public void openPasswordForgotten() throws Exception {
        // Clearing the server first makes restoreRequests hold only what the current test sends.
        server.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_password_forgotten).performClick();
        waitFor(() -> current() instanceof PasswordForgottenFragment);
        // The buttons container is hidden while the reset form shows; the first test checks that
        // it comes back.
        assertEquals(View.GONE, login.findViewById(R.id.buttons_container).getVisibility());
    }

    private Object current() {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private void restore(String email) {
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        login.findViewById(R.id.button_restore_password).performClick();
    }

    @Test
    public void restoreReachesServerThenOkGoesBackToLogin() {
        restore("kunde@example.com");
        // The success message is shown in the dialog tagged error_dialog, so the dialog's presence
        // marks the end of the round trip.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        assertEquals(java.util.List.of("kunde@example.com"), server.restoreRequests());
        DialogFragment d = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("error_dialog");
        assertEquals(login.getString(R.string.password_restore_success_message),
                ((TextView) d.getView().findViewById(R.id.txt_error_msg)).getText().toString());
        d.getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> current() instanceof LoginFragment);
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttons_container).getVisibility());
    }

    @Test
    public void offlineShowsErrorAndKeepsButtonUsable() {
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the restore tap must not reach the server, as the empty
        // restoreRequests check below shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        restore("kunde@example.com");
        waitFor(() -> texts(login.getWindow().getDecorView()).contains(login.getString(R.string.msg_error_connection)));
        assertTrue(login.findViewById(R.id.button_restore_password).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
        assertTrue(server.restoreRequests().isEmpty());
    }
}
