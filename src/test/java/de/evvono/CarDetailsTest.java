/*
 * Drives the real MainActivity under Robolectric against the listing server. openCar launches the
 * app, opens a car's details through the fragment navigator and waits until the car's name is
 * shown. The tests then read the screen texts, click buttons and take the next started intent
 * through nextStarted. They check that intent or the requests the server recorded. installHandler
 * must run before a click whose implicit intent should resolve, because only registered filters
 * match. Car ids 104, 107 and 131 come with the server's default data, while 999 is expected to be
 * unknown.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import app.presenter.CarDetailsPresenter;
import de.evvono.ui.activities.ImageGalleryActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.CarDetailsFragment;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CarDetailsTest extends AppTestBase {

    /** The car's details screen, opened the way a tap in the results list opens it. */
    private static MainActivity openCar(long id, String name) {
        // launchApp returns only after the splash screen has started MainActivity.
        MainActivity main = launchApp();
        main.pkwFragmentManager.showCarDetails(main, id, false);
        // Waiting for the name shows that the server answered and the details are bound; without
        // this wait the test would read an empty screen.
        waitFor(() -> texts(main.findViewById(R.id.content_place)).contains(name));
        return main;
    }

    /** An app on the device that handles the action for the scheme. */
    private static void installHandler(MainActivity main, String pkg, String action, String scheme) throws Exception {
        // No real class is needed; Robolectric's package manager only has to know an activity with
        // a matching filter.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started as activities get CATEGORY_DEFAULT, so a filter without it
        // would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static Intent nextStarted(MainActivity main) {
        // A one-element array is used because the lambda cannot assign a local variable; waitFor
        // fails after 10 s if nothing was started.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void twoCarsShowTheirOwnValues() {
        MainActivity main = openCar(107L, "Volkswagen ID.3");
        View content = main.findViewById(R.id.content_place);
        List<String> electric = texts(content);
        assertTrue(electric.containsAll(Arrays.asList("Super Preis", "€ 24.900 ,-", "35.000 km", "150 kW (204 PS)",
                "Stromverbrauch", "15,4 kWh / 100 km*", "0 g/km (kombiniert)*", "CO₂-Effizienzklasse A+", "Sitzheizung",
                "Autohaus Spree GmbH\nFriedrichstraße 120\n10117 Berlin")));
        // Hubraum appears only for the combustion car checked below, so the rows depend on the
        // car.
        assertFalse(electric.contains("Hubraum"));

        main.onBackPressed();
        // Waiting until the first car's name is gone keeps the next wait from passing on the old
        // screen.
        waitFor(() -> !texts(main.findViewById(R.id.content_place)).contains("Volkswagen ID.3"));
        main.pkwFragmentManager.showCarDetails(main, 104L, false);
        waitFor(() -> texts(main.findViewById(R.id.content_place)).contains("Volkswagen Passat Variant"));
        List<String> diesel = texts(main.findViewById(R.id.content_place));
        assertTrue(diesel.containsAll(Arrays.asList("Fairer Preis", "500 € unter Marktpreis", "€ 18.900 ,-", "1.968 ccm",
                "Verbrauch kombiniert", "5,9 l / 100 km*", "Euro 6", "129 g/km (kombiniert)*", "Anhängerkupplung",
                "Standheizung", "Xenon-/LED-Scheinwerfer", "Isar Automobile AG\nLandsberger Straße 300\n80687 München")));
        assertFalse(diesel.contains("Stromverbrauch") || diesel.contains("Volkswagen ID.3"));
    }

    @Test
    public void galleryOpensAtTheTappedImage() {
        MainActivity main = openCar(104L, "Volkswagen Passat Variant");
        ViewGroup pager = main.findViewById(R.id.vp_det_img);
        // More than one page means position 1 has a view to tap.
        waitFor(() -> pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The tag stored under the page's id is its position; equals on a boxed 1 also copes
            // with pages that have no tag.
            if (Integer.valueOf(1).equals(page.getTag(page.getId()))) {
                page.performClick();
            }
        }
        Intent intent = nextStarted(main);
        assertEquals(ImageGalleryActivity.class.getName(), intent.getComponent().getClassName());

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        ViewPager zoomPager = gallery.findViewById(R.id.vp_det_img);
        assertEquals(5, zoomPager.getAdapter().getCount());
        // Car 104 has five pictures, and the gallery starts at index 1, the tapped page, not at 0.
        assertEquals(1, zoomPager.getCurrentItem());
    }

    @Test
    public void printTakesThePictureOfTheShownPage() throws Exception {
        MainActivity main = openCar(131L, "Ford Focus Turnier");
        ViewPager pager = main.findViewById(R.id.vp_det_img);
        CarDetailsFragment details = (CarDetailsFragment) main.pkwFragmentManager.getCurrentFragment(main);
        // webView is private in the presenter, so reflection reads the page it prints to.
        Field webView = CarDetailsPresenter.class.getDeclaredField("webView");
        webView.setAccessible(true);
        // The print HTML must point at this file, which holds the picture of the shown page.
        File attachment = new File(Environment.getExternalStorageDirectory(), "attachment.jpg");
        // No server serves the pictures, so the failed first one hides the gallery: shown again, it
        // lays out and keeps only the shown page and its neighbours, as with loaded pictures.
        ((View) pager.getParent()).setVisibility(View.VISIBLE);
        // Positions 1 to 3 check that printing follows the current page rather than the first
        // picture.
        for (int shown = 1; shown <= 3; shown++) {
            pager.setCurrentItem(shown, false);
            waitFor(() -> {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Waits until every kept page has a drawable before the bitmaps are replaced.
                    if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
                }
                return true;
            });
            // Each page gets a picture as wide as 10 plus its position.
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView page = (ImageView) pager.getChildAt(i);
                // For shown = 2, the page tagged 2 gets a 12 × 10 bitmap, so the saved attachment
                // must decode as 12 pixels wide.
                page.setImageBitmap(Bitmap.createBitmap(10 + (Integer) page.getTag(page.getId()), 10, Bitmap.Config.ARGB_8888));
            }
            main.findViewById(R.id.print_btn).performClick();
            WebView printPage = (WebView) webView.get(details.getCarDetailsPresenter());
            // The print click loads HTML into the web view later; waiting for the last loaded data
            // avoids reading null.
            waitFor(() -> shadowOf(printPage).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(printPage).getLastLoadDataWithBaseURL().data.contains("<img src=\"file://" + attachment.getAbsolutePath()));
            assertEquals(10 + shown, BitmapFactory.decodeFile(attachment.getAbsolutePath()).getWidth());
        }
    }

    @Test
    public void callOpensTheDialerWithTheServersNumber() throws Exception {
        MainActivity main = openCar(104L, "Volkswagen Passat Variant");
        installHandler(main, "com.android.dialer", Intent.ACTION_DIAL, "tel");
        main.findViewById(R.id.car_details_call_btn).performClick();

        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the number the server returned for car 104.
        assertEquals("tel:+49895678104", dial.getData().toString());
        // The last recorded call request names car 104; going through Number accepts whatever
        // integer type the parsed request holds.
        assertEquals(104L, ((Number) server.callRequests().get(server.callRequests().size() - 1).get("car_id")).longValue());
    }

    @Test
    public void mapOpensTheCarsPlace() throws Exception {
        MainActivity main = openCar(104L, "Volkswagen Passat Variant");
        installHandler(main, "com.google.android.apps.maps", Intent.ACTION_VIEW, "geo");
        main.findViewById(R.id.btn_det_dealer_location).performClick();
        Intent map = nextStarted(main);
        // The URI is passed as the failure message, so a mismatch shows the actual value;
        // coordinates and zoom come first, then the query.
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:48.142,11.503?z=18&q="));
    }

    @Test
    public void unknownIdShowsNotFound() {
        MainActivity main = launchApp();
        main.pkwFragmentManager.showCarDetails(main, 999L, false);
        // The null check comes first because the not-found view exists only once the fragment is
        // inflated.
        waitFor(() -> main.findViewById(R.id.fl_car_not_allowed) != null
                && main.findViewById(R.id.fl_car_not_allowed).getVisibility() == View.VISIBLE);
        assertTrue(texts(main.findViewById(R.id.content_place)).contains("Dieses Fahrzeug ist nicht mehr verfügbar."));
        // The call and e-mail buttons are hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.getCarDetailsGroup().getVisibility());
    }
}
