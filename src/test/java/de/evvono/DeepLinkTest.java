/*
 * Starts MainActivity from VIEW intents that carry listing-site URLs and checks where each one
 * lands. openLink first launches and finishes the app once, then builds a fresh activity with the
 * link. current reads the fragment in content_place, and option searches a view tree for a
 * SelectableTextView by its text. A car URL must open CarDetailsFragment and fetch that car. A
 * search URL must fill SearchFragment and show the server's count on the search button. Any other
 * URL must stay on HomeFragment and send no car requests.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.CarDetailsFragment;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.SearchFragment;
import de.evvono.ui.views.SelectableTextView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A listing-site link opens MainActivity on the car, on the filled search form, or on Home. */
public class DeepLinkTest extends AppTestBase {

    @Test
    public void carLinkOpensThatCarsDetails() {
        // The URL is taken from the server's own record of car 107, so the link matches whatever
        // that server serves.
        String url = (String) server.car(107).get("url");
        MainActivity main = openLink(url);

        waitFor(() -> current(main) instanceof CarDetailsFragment
                && texts(main.findViewById(R.id.content_place)).contains(server.car(107).get("name")));
        // The log entry shows that the details were fetched by a request for this id.
        assertTrue(server.requestLog().contains("GET /api/v1/cars/107 -> 200"));
    }

    @Test
    public void searchLinkFillsTheFormAndShowsTheServersCount() {
        MainActivity main = openLink("https://www.autoportal.example/suche?brand_model=1&price_to=30000&fueltype=benzin");

        // The expected count is asked of the server with the same three parameters the link
        // carries.
        int count = server.count(Map.of("brand_model", "1", "price_to", "30000", "fueltype", "benzin"));
        // The button's texts are joined and must begin with the count and a space; if the server
        // counts 12 cars, the text starts with "12 ".
        waitFor(() -> current(main) instanceof SearchFragment
                && String.join(" ", texts(main.findViewById(R.id.btn_search))).startsWith(count + " "));
        SearchFragment form = (SearchFragment) current(main);
        assertEquals("Volkswagen", ((TextView) main.findViewById(R.id.search_filter_brand_subtitle)).getText().toString());
        // The price field shows the link's 30000 with a dot as the thousands separator.
        assertEquals("30.000", form.priceRangeTo.getText().toString());
        assertTrue(option(form.fuelTypeFilter, "Benzin").hasSelection());
        assertFalse(option(form.fuelTypeFilter, "Diesel").hasSelection());
    }

    @Test
    public void linkOfNeitherKindLeavesTheAppOnHome() {
        // Only requests logged after this point are examined, through skip(before).
        int before = server.requestLog().size();
        MainActivity main = openLink("https://www.autoportal.example/impressum");
        waitFor(() -> true);

        assertTrue(current(main) instanceof HomeFragment);
        assertFalse(server.requestLog().stream().skip(before)
                .anyMatch(r -> r.contains("/cars/search") || r.contains("/cars/count?") || r.contains("/cars/1")));
    }

    /** The app has run before (brands stored); the link then starts MainActivity as the manifest's VIEW filter does. */
    private static MainActivity openLink(String url) {
        // Finishing the first activity leaves the link-built MainActivity as the only live one.
        launchApp().finish();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }

    private static Object current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static SelectableTextView option(View row, String text) {
        // Depth-first: the view itself is tested first, then each child in order. Null means
        // nothing below matched.
        if (row instanceof SelectableTextView && text.equals(((TextView) row).getText().toString())) {
            return (SelectableTextView) row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                SelectableTextView found = option(((ViewGroup) row).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
