/*
 * Tests the registration form inside LoginActivity. A setup step opens it from the unregistered
 * button. The tests cover a new account, an e-mail already taken on the server, the refusal of a
 * mismatched confirmation without a request, and the privacy link whose info dialog ticks the
 * terms box. Outcomes are read from the dialog tagged error_dialog, from field errors and from the
 * test server's accounts.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.dialogs.RegisterInfoFragment;
import de.evvono.ui.fragments.RegisterFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openRegister() throws Exception {
        server.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_unregistered).performClick();
        // The form replaces the login fragment in content_place, which is what the wait checks.
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof RegisterFragment);
    }

    private void fillIn(String email, String password, String confirmation) {
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        ((EditText) login.findViewById(R.id.secondaryEditText)).setText(confirmation);
    }

    private String shownMessage() {
        // Blocks until the message dialog exists, so callers can read it right after tapping
        // register.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        DialogFragment d = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("error_dialog");
        return ((TextView) d.getView().findViewById(R.id.txt_error_msg)).getText().toString();
    }

    @Test
    public void newAccountIsCreatedUnverified() {
        fillIn("neukunde@example.com", "sicher12345", "sicher12345");
        // The terms box is ticked so that register is enabled.
        login.findViewById(R.id.checkbox_license_accepted).performClick();
        login.findViewById(R.id.button_register).performClick();
        assertEquals(login.getString(R.string.registration_alert_msg), shownMessage());
        // A new account starts unverified, with the password stored as entered.
        assertFalse(server.account("neukunde@example.com").verified());
        assertEquals("sicher12345", server.account("neukunde@example.com").password());
    }

    @Test
    public void takenEmailShowsTheServersAnswer() {
        fillIn("kunde@example.com", "sicher12345", "sicher12345");
        login.findViewById(R.id.checkbox_license_accepted).performClick();
        login.findViewById(R.id.button_register).performClick();
        // The server's refusal is shown as a message, the button stays enabled for another try,
        // and the existing account keeps its password.
        assertEquals(login.getString(R.string.email_already_registered), shownMessage());
        assertTrue(login.findViewById(R.id.button_register).isEnabled());
        assertEquals("geheim123", server.account("kunde@example.com").password());
    }

    @Test
    public void mismatchAndUntickedTermsAreRefusedWithoutRequest() {
        // Register is disabled while the terms are unticked.
        assertFalse(login.findViewById(R.id.button_register).isEnabled());
        login.findViewById(R.id.checkbox_license_accepted).performClick();
        fillIn("neukunde@example.com", "sicher12345", "sicher54321");
        login.findViewById(R.id.button_register).performClick();
        // The error appears on the confirmation field right after the tap; the later settle step
        // then shows that no account was created.
        assertEquals(login.getString(R.string.wrong_password_confirmation),
                ((EditText) login.findViewById(R.id.secondaryEditText)).getError().toString());
        waitFor(() -> true);
        assertNull(server.account("neukunde@example.com"));
    }

    @Test
    public void privacyLinkOpensInfoWhoseOkTicksTheTerms() {
        TextView label = login.findViewById(R.id.register_accept_text);
        Spanned text = (Spanned) label.getText();
        // The label holds clickable spans, and the first one opens the register info dialog.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("REGISTER_INFO_FRAGMENT") != null);
        RegisterInfoFragment info = (RegisterInfoFragment) login.getSupportFragmentManager().findFragmentByTag("REGISTER_INFO_FRAGMENT");
        info.getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> true);
        // OK in the info dialog ticks the terms box, and register is enabled as a result.
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox_license_accepted)).isChecked());
        assertTrue(login.findViewById(R.id.button_register).isEnabled());
    }
}
