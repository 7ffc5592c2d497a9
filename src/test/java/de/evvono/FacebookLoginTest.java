/*
 * Drives LoginActivity's Facebook sign-in through FacebookStandIn, whose graph-request shadow is
 * installed by the Config annotation. Before each test, openLogin resets the server, builds the
 * activity and taps the Facebook container; each test then either grants or cancels. A grant must
 * finish with RESULT_OK, hand back the e-mail, leave the server account verified and store its
 * token. A cancel must keep LoginFragment shown, leave the token empty and send no auth request.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.prefs.SecuredPrefManager;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.fragments.LoginFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import stubs.facebook.FacebookStandIn;

@Config(shadows = FacebookStandIn.ShadowGraphRequest.class)
public class FacebookLoginTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // The reset comes first, so earlier tests' accounts and requests cannot leak into these
        // checks.
        server.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_login_container).performClick();
    }

    @Test
    public void grantedSignInLogsInWithFacebooksEmail() throws Exception {
        FacebookStandIn.grant(login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(FacebookStandIn.EMAIL, shadowOf(login).getResultIntent().getStringExtra("EMAIL_TEXT"));
        assertTrue(server.account(FacebookStandIn.EMAIL).verified());
        // The token stored on the device must equal the one the server issued to that account.
        assertEquals(server.account(FacebookStandIn.EMAIL).token(),
                new SecuredPrefManager(login.getApplication()).getToken());
    }

    @Test
    public void cancelledSignInStaysLoggedOutOnLogin() {
        FacebookStandIn.cancel(login);
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof LoginFragment);
        assertEquals("", new SecuredPrefManager(login.getApplication()).getToken());
        assertTrue(server.requestLog().stream().noneMatch(l -> l.contains("auth/")));
    }
}
