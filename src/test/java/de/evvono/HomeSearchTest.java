/*
 * Taps the Home tiles and checks each preset search's results against the server. tap asks the
 * server how many cars match the preset, clicks the tile and waits until SearchResultFragment
 * lists exactly that many ids. field reads a nested value from the server's car record, so each
 * listed id can be tested against its preset. check goes back to Home after each tile so that the
 * next tile is on screen to tap.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.Test;

/** The six tiles of the Home screen open the results of their preset searches. */
public class HomeSearchTest extends AppTestBase {

    @Test
    public void kombiTileListsTheServersEstatesWithTheirCount() {
        MainActivity main = launchApp();
        // The kombi preset is a single bodytype filter. The ids come back only once the list
        // length equals the server's count.
        List<Long> ids = tap(main, R.id.search_kombi, Map.of("bodytype", "kombi"));

        assertTrue(ids.size() > 1);
        for (long id : ids) {
            assertEquals("kombi", field(id, "bodytype", "id"));
        }
        // The car_count view shows the list length as plain digits.
        assertEquals(String.valueOf(ids.size()), ((TextView) main.findViewById(R.id.car_count)).getText().toString());
        // The preset also appears as a tag labelled Kombi in the tag cloud.
        assertTrue(texts(main.getTagCloud()).contains("Kombi"));
    }

    @Test
    public void everyOtherTileSendsItsParamsJsonValueAndListsOnlyMatchingCars() {
        MainActivity main = launchApp();
        // The 3000 tile is checked by value: each car's customer price, read as a number, must be
        // at most 3000. The other tiles compare an id string.
        check(main, R.id.search_3000, Map.of("price_to", "3000"),
                id -> ((Number) field(id, "price", "customer")).doubleValue() <= 3000);
        check(main, R.id.search_city, Map.of("bodytype", "kleinwagen"), id -> "kleinwagen".equals(field(id, "bodytype", "id")));
        check(main, R.id.search_old, Map.of("agetype", "oldtimer"), id -> "oldtimer".equals(field(id, "agetype", "id")));
        check(main, R.id.search_electro, Map.of("fueltype", "elektro"), id -> "elektro".equals(field(id, "fueltype", "id")));
        check(main, R.id.search_suv, Map.of("bodytype", "suv"), id -> "suv".equals(field(id, "bodytype", "id")));
    }

    private static void check(MainActivity main, int tile, Map<String, String> preset, Predicate<Long> matches) {
        List<Long> ids = tap(main, tile, preset);
        assertTrue(preset + " lists nothing", ids.size() > 0);
        for (long id : ids) {
            assertTrue(preset + " lists car " + id, matches.test(id));
        }
        // Back must return to HomeFragment, or the next tile cannot be tapped.
        main.onBackPressed();
        waitFor(() -> current(main) instanceof HomeFragment);
    }

    /** Taps the tile and waits for the results list, which holds the server's count of cars for the preset. */
    private static List<Long> tap(MainActivity main, int tile, Map<String, String> preset) {
        // The count is taken before the tap, from the same preset the tile is expected to send.
        int count = server.count(preset);
        main.findViewById(tile).performClick();
        waitFor(() -> current(main) instanceof SearchResultFragment);
        SearchResultFragment results = (SearchResultFragment) current(main);
        // Waiting for the exact count, not merely a non-empty list, lets all results arrive before
        // the ids are read.
        waitFor(() -> SearchResultsTest.ids(results).size() == count);
        return SearchResultsTest.ids(results);
    }

    private static Object current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }


    @SuppressWarnings("unchecked")
    private static Object field(long carId, String name, String key) {
        // Car records hold nested maps, for example bodytype mapping to a map whose id is kombi.
        // name picks the inner map and key picks its entry.
        return ((Map<String, Object>) server.car(carId).get(name)).get(key);
    }
}
