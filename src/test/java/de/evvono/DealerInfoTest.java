/*
 * Checks the dealer imprint screen that opens from a car's details. openImprint takes MainActivity
 * to the details of car 104, taps the dealer row and waits until DealerInfoFragment fills the
 * content area. row finds the value view of one labelled row in the ll_dialer_info list. One test
 * compares every label and value shown, in order. The other taps the phone row and the e-mail row,
 * then checks the dial intent and the ContactFragment opened for the same car.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.ContactFragment;
import de.evvono.ui.fragments.DealerInfoFragment;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DealerInfoTest extends AppTestBase {

    /** Car details of car 104 (dealer 3), then its dealer row: the dealer's imprint. */
    private static MainActivity openImprint() {
        MainActivity main = launchApp();
        main.pkwFragmentManager.showCarDetails(main, 104L, false);
        // Waits for the car's model name, so the dealer button is tapped only once the details are
        // on screen.
        waitFor(() -> texts(main.findViewById(R.id.content_place)).contains("Volkswagen Passat Variant"));
        main.findViewById(R.id.btn_det_dealer_imp).performClick();
        // Both conditions are needed: the fragment can be current before its rows are filled, so
        // the test also waits for one of the labels.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof DealerInfoFragment
                && texts(main.findViewById(R.id.content_place)).contains("Handelsregisternummer"));
        return main;
    }

    /** The value view of the row labelled key. */
    private static View row(MainActivity main, String key) {
        ViewGroup rows = main.findViewById(R.id.ll_dialer_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each child row holds a txt_key label and a txt_value view, and the first matching
            // label wins. When no label matches, the test fails with an AssertionError instead of
            // getting null back.
            if (key.equals(((TextView) row.findViewById(R.id.txt_key)).getText().toString())) {
                return row.findViewById(R.id.txt_value);
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void showsTheImprintOfTheCarsDealer() {
        // The expected list alternates each row's label and value, ten rows in all, in the order
        // the screen shows them. The address value spans three lines.
        List<String> shown = texts(openImprint().findViewById(R.id.ll_dialer_info));
        assertEquals(Arrays.asList(
                "Adresse", "Isar Automobile AG\nLandsberger Straße 300\n80687 München",
                "Telefon", "089 5678901",
                "Telefax", "089 5678909",
                "E-Mail", "kontakt@isar-automobile.example",
                "Handelsregisternummer", "HRB 204060",
                "Handelsregister/Sitz \nGericht", "Amtsgericht München",
                "Umsatzsteuer-ID", "DE301234569",
                "Steuernummer", "143/200/30405",
                "Vertretungsberechtigter", "Vorstand: Dr. Sabine Huber, Thomas Maier; Aufsichtsratsvorsitzender: Georg Bauer",
                "Weitere Angaben zum Impressum",
                "Verbraucherschlichtung: Wir nehmen nicht an Streitbeilegungsverfahren vor einer Verbraucherschlichtungsstelle teil."),
                shown);
    }

    @Test
    public void phoneRowDialsAndMailRowOpensTheCarsContactForm() {
        MainActivity main = openImprint();
        row(main, "Telefon").performClick();
        // The phone row starts an ACTION_DIAL intent whose data is tel: followed by the number
        // exactly as shown, spaces kept.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:089 5678901", dial.getData().toString());

        row(main, "E-Mail").performClick();
        // The e-mail row opens the in-app contact form, and its car_id argument must be the car
        // whose dealer was opened, 104.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof ContactFragment);
        ContactFragment form = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_place);
        assertEquals(104L, form.requireArguments().getLong("car_id"));
    }
}
