/*
 * Launches the app through the shared test base and checks the start path: the home fragment fills
 * content_place with its category labels, the car count and brand list end up in the "pkw_prefs"
 * preferences, and a base URL where no server listens still lets the main screen open.
 */
package de.evvono;

import static org.junit.Assert.assertTrue;

import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.HomeFragment;
import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashFetchesBrandsAndCountThenMainShowsHome() {
        MainActivity main = launchApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof HomeFragment);
        assertTrue(texts(main.findViewById(R.id.content_place)).containsAll(
                java.util.Arrays.asList("bis 3.000 €", "Kleinwagen", "Kombi", "Oldtimer", "Elektro", "SUV")));
        android.content.SharedPreferences prefs = main.getSharedPreferences("pkw_prefs", 0);
        // Waited for rather than asserted, since both values may arrive after launchApp returns;
        // total_count must match the number of cars the test server holds.
        waitFor(() -> prefs.getInt("total_count", -1) == server.carIds().size() && prefs.contains("brands_json"));
        assertTrue(server.requestLog().contains("GET /api/v1/brands/models -> 200"));
    }

    @Test
    public void serverDownStillOpensMain() {
        // Points evvono.baseUrl away from the test server; the finally block puts server.baseUrl()
        // back even when the assertion fails, so later tests see the property as before.
        System.setProperty("evvono.baseUrl", "http://127.0.0.1:9/");
        try {
            MainActivity main = launchApp();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof HomeFragment);
        } finally {
            System.setProperty("evvono.baseUrl", server.baseUrl());
        }
    }
}
