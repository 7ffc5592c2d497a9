/*
 * Opens a car's contact form through the real screens and fills in its fields. It then checks what
 * the listing server recorded for that car id, the success dialog, and the fields restored in the
 * next form. send clicks the send button and lets queued main-thread work run once. The
 * invalid-input test checks the mail field's error and that the server got nothing.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.CarDetailsFragment;
import de.evvono.ui.fragments.ContactFragment;
import java.util.Map;
import org.junit.Test;

public class ContactTest extends AppTestBase {

    /** Car details of the car, then its e-mail button: the contact form. */
    private static MainActivity openForm(long carId) {
        MainActivity main = launchApp();
        main.pkwFragmentManager.showCarDetails(main, carId, false);
        // Waiting for a non-empty car name makes sure the details are loaded before the e-mail
        // button is clicked; the null check covers the time before the fragment is inflated.
        waitFor(() -> main.findViewById(R.id.car_name) != null
                && !((android.widget.TextView) main.findViewById(R.id.car_name)).getText().toString().isEmpty());
        main.findViewById(R.id.car_details_email_btn).performClick();
        // The form counts as open once ContactFragment holds the content container.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof ContactFragment);
        return main;
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private static void send(MainActivity main) {
        main.findViewById(R.id.send_email_btn).performClick();
        // The condition is already true, so waitFor does no looping and only runs one final idle
        // of the main looper.
        waitFor(() -> true);
    }

    @Test
    public void validFormArrivesForThatCarAndShowsSuccess() {
        MainActivity main = openForm(104L);
        type(main, R.id.edt_cont_first_name, "Max");
        type(main, R.id.edt_cont_last_name, "Mustermann");
        type(main, R.id.edt_cont_mail, "max@example.com");
        type(main, R.id.edt_cont_phone, "0171 1234567");
        type(main, R.id.edt_cont_msg, "Ist der Passat noch da?");
        send(main);

        // The server keeps messages per car id; the send goes over the network, so the test waits
        // instead of checking at once.
        waitFor(() -> !server.contactMessages(104L).isEmpty());
        Map<String, Object> msg = server.contactMessages(104L).get(0);
        assertEquals("Max", msg.get("firstname"));
        assertEquals("Mustermann", msg.get("lastname"));
        assertEquals("max@example.com", msg.get("mail"));
        assertEquals("0171 1234567", msg.get("phone"));
        assertEquals("Ist der Passat noch da?", msg.get("contact_note"));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("success_dialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("success_dialog");
        // The dialog's texts are read from its window's decor view, since the dialog is not under
        // content_place.
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Ihre Nachricht wurde gesendet."));

        // The next form starts with the name, e-mail and phone entered here.
        dialog.dismiss();
        // Back leads from the form to the car's details, where the e-mail button opens a new form.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof CarDetailsFragment);
        main.findViewById(R.id.car_details_email_btn).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof ContactFragment);
        assertEquals("Max", ((EditText) main.findViewById(R.id.edt_cont_first_name)).getText().toString());
        assertEquals("max@example.com", ((EditText) main.findViewById(R.id.edt_cont_mail)).getText().toString());
        assertEquals("0171 1234567", ((EditText) main.findViewById(R.id.edt_cont_phone)).getText().toString());

        // Clearing the restored phone there sends it empty, not the old number.
        type(main, R.id.edt_cont_phone, "");
        send(main);
        waitFor(() -> server.contactMessages(104L).size() == 2);
        // The second message, at index 1, holds the empty phone.
        assertEquals("", server.contactMessages(104L).get(1).get("phone"));
    }

    @Test
    public void emptyOrInvalidMailIsRefusedAndNothingIsSent() {
        MainActivity main = openForm(107L);
        type(main, R.id.edt_cont_first_name, "Erika");
        type(main, R.id.edt_cont_last_name, "Musterfrau");
        EditText mail = main.findViewById(R.id.edt_cont_mail);
        // The same message is expected for an empty address and for a malformed one.
        String error = "Bitte prüfen Sie Ihre Eingaben. E-Mail Bitte füllen Sie alle Pflichtfelder aus.";

        send(main);
        assertEquals(error, String.valueOf(mail.getError()));

        // Clearing the error first makes the second assertion prove that the malformed address
        // sets it again.
        mail.setError(null);
        type(main, R.id.edt_cont_mail, "erika@");
        send(main);
        assertEquals(error, String.valueOf(mail.getError()));

        waitFor(() -> true);
        // After one more idle, no message for car 107 and no success dialog show that neither
        // attempt was sent.
        assertTrue(server.contactMessages(107L).isEmpty());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("success_dialog"));
    }
}
