/*
 * Checks the search form against the server's count. After each filter change the app requests
 * /api/v1/cars/count, and the test requires that the last such request carried exactly the
 * expected filters and that the search button shows server.count for them. Helpers open the form
 * and its dialogs, find filter items by param id, type into fields between focus changes, and tap
 * range bar ticks with touch events. Each test builds its expected map step by step next to the UI
 * actions, so every assertCount checks the whole search built up so far, not only the last change.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.appyvet.materialrangebar.RangeBar;
import de.evvono.models.api.IdNameObject;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.dialogs.SearchBrandDialogFragment;
import de.evvono.ui.dialogs.SearchBrandListDialogFragment;
import de.evvono.ui.dialogs.SearchExtrasDialogFragment;
import de.evvono.ui.dialogs.SearchLocationDialogFragment;
import de.evvono.ui.fragments.SearchFragment;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.annotation.Config;
import searchfilter.FilterRow;
import stubs.location.FusedLocationStandIn;
import stubs.location.GeocoderStandIn;

/** The search form: each change shows the stand-in server's count for exactly that search. */
@Config(shadows = {FusedLocationStandIn.class, GeocoderStandIn.class})
public class SearchFormTest extends AppTestBase {

    private static String buttonText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.btn_search_text)).getText().toString();
    }

    private static String expected(MainActivity main, Map<String, String> params) {
        // The label is the btn_search string filled with the server's count for these filters, so
        // the app's text and the server's answer must agree.
        return main.getString(R.string.btn_search, String.valueOf(server.count(params)));
    }

    /** The filters of the last count request the server got. */
    private static Map<String, String> lastCountQuery() {
        // Scans the log from the end so the newest count request wins. If none was sent yet it
        // returns null, which never equals a map and keeps assertCount waiting.
        List<String> log = server.requestLog();
        Map<String, String> out = new HashMap<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.startsWith("GET /api/v1/cars/count")) {
                // Log lines look like "GET <path> -> <status>": substring(4) drops "GET " and the
                // " -> " index cuts off the status. For example, "GET
                // /api/v1/cars/count?price_from=5000 -> 200" gives
                // "/api/v1/cars/count?price_from=5000".
                String path = line.substring(4, line.indexOf(" -> "));
                int q = path.indexOf('?');
                // A path without a query string returns the empty map, which matches a search with
                // no filters.
                if (q >= 0) {
                    for (String kv : path.substring(q + 1).split("&")) {
                        // A limit of 2 keeps any '=' inside the value. Both sides are URL-decoded
                        // so that encoded characters compare as plain text.
                        String[] p = kv.split("=", 2);
                        out.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p[1], StandardCharsets.UTF_8));
                    }
                }
                return out;
            }
        }
        return null;
    }

    private static void assertCount(MainActivity main, Map<String, String> params) {
        // All three conditions must hold together: the request matched, the label shows the count,
        // and the progress view is gone. A label left over from an earlier request therefore
        // cannot pass.
        waitFor(() -> params.equals(lastCountQuery()) && buttonText(main).equals(expected(main, params))
                && main.findViewById(R.id.btn_search_progress).getVisibility() == View.GONE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(MainActivity main, Class<T> type) {
        // A one-element array lets the lambda hand out the match. Only fragments whose view
        // already exists are accepted, so the caller can reach into the dialog at once.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    private static void clickItem(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows are matched by the IdNameObject name. performItemClick with a null view still
            // calls the list's item listener with position i.
            if (item instanceof IdNameObject && name.equals(((IdNameObject) item).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name that is not in the list fails the test rather than silently clicking nothing.
        throw new AssertionError("no row " + name);
    }

    /** The item of a filter row that stands for the given param id. */
    private static View item(View root, String paramId) {
        // Depth-first walk of the view tree. The first FilterRow whose getParamId equals the id is
        // returned, and null means there is none under root.
        if (root instanceof FilterRow && paramId.equals(((FilterRow) root).getParamId())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = item(group.getChildAt(i), paramId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SearchFragment openForm(MainActivity main) {
        main.findViewById(R.id.btn_search).performClick();
        // The form replaces whatever is in content_place. The fuel row only counts as loaded once
        // it has more than one child, so tests never look for items that do not exist yet.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof SearchFragment);
        SearchFragment form = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_place);
        waitFor(() -> form.fuelTypeFilter.getChildCount() > 1);
        return form;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void type(EditText field, String value) {
        // Focus moves in before setText and out after it, so focus handlers see the edit the way
        // they would during real typing.
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
    }

    /**
     * A tap on the bar at the given tick (the stand-in RangeBar puts its ticks evenly between
     * 12 dp insets): the nearer pin jumps there, as a short drag would move it.
     */
    private static void tapTick(RangeBar bar, int tick) {
        // Converts the tick to a pixel x: a 12 dp inset on each side and the rest split into
        // tickCount-1 equal steps. For example, with density 1, width 424 and 21 ticks, tick 19
        // lands at 12 + 400*19/20 = 392.
        float inset = 12 * bar.getResources().getDisplayMetrics().density;
        float x = inset + (bar.getWidth() - 2 * inset) * tick / (bar.getTickCount() - 1);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same x make a single tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void everyChangeShowsTheServerCountForThatSearch() {
        MainActivity main = launchApp();
        SearchFragment form = openForm(main);
        Map<String, String> p = new HashMap<>();
        // Before any change, the newest count request must carry no filters at all.
        assertCount(main, p);

        // price range typed into the from/to fields
        type(form.priceRangeFrom, "5000");
        p.put("price_from", "5000");
        assertCount(main, p);
        type(form.priceRangeTo, "30000");
        p.put("price_to", "30000");
        assertCount(main, p);
        // The field shows the typed value with a dot as thousands separator, while the request
        // carries the plain number.
        assertEquals("30.000", form.priceRangeTo.getText().toString());

        // fuel and body rows
        item(form.fuelTypeFilter, "benzin").performClick();
        p.put("fueltype", "benzin");
        assertCount(main, p);
        item(form.bodyTypeFilter, "limousine").performClick();
        p.put("bodytype", "limousine");
        assertCount(main, p);

        // power in PS: stored as hundredths of a kW
        form.powerSwitcherPs.performClick();
        assertEquals("PS", form.powerUnitFrom.getText().toString());
        type(form.powerRangeFrom, "100");
        // In PS mode each unit is sent as 74.57 hundredths of a kW, so 100 becomes 7457.
        p.put("power_from", "7457");
        assertCount(main, p);

        // location: a zip and a wider radius on the dialog's radius bar
        main.findViewById(R.id.location_container).performClick();
        SearchLocationDialogFragment location = dialog(main, SearchLocationDialogFragment.class);
        // The dialog opens at 100 km, and tick 19 gives 200 km. The tap waits for a laid-out
        // width, because tick positions are computed from it.
        assertEquals("100 km Umkreis", location.radiusValue.getText().toString());
        location.locationEditText.setText("10115");
        waitFor(() -> location.radiusBar.getWidth() > 0);
        tapTick(location.radiusBar, 19);
        assertEquals("200 km Umkreis", location.radiusValue.getText().toString());
        location.getView().findViewById(R.id.btn_ok).performClick();
        p.put("location_zip", "10115");
        p.put("location_radius", "200");
        assertCount(main, p);
        // The subtitle joins the zip and the radius with " - ".
        assertEquals("10115 - 200 km", text(main, R.id.search_filter_location_subtitle));

        // extras
        main.findViewById(R.id.configuration_container).performClick();
        SearchExtrasDialogFragment extras = dialog(main, SearchExtrasDialogFragment.class);
        waitFor(() -> extras.extrasRecyclerView.getChildCount() > 1);
        tickExtra(extras.extrasRecyclerView, "Navigationssystem");
        extras.getView().findViewById(R.id.btn_ok).performClick();
        // The request carries the extra's id "navi", while the subtitle shows its label.
        p.put("extras", "navi");
        assertCount(main, p);
        assertEquals("Navigationssystem", text(main, R.id.search_filter_extras_subtitle));

        // brand, then one of its models
        main.findViewById(R.id.brand_container).performClick();
        SearchBrandListDialogFragment list = dialog(main, SearchBrandListDialogFragment.class);
        assertEquals(main.getString(R.string.search_filter_dialog_brand), list.mDialofText.getText().toString());
        // Choosing a brand and then a model in the list dialog opens a second dialog whose OK
        // applies the choice. For Volkswagen Golf the request sends brand_model "1_101".
        clickItem(list.mBrandList, "Volkswagen");
        clickItem(list.mModelList, "Golf");
        SearchBrandDialogFragment brands = dialog(main, SearchBrandDialogFragment.class);
        brands.getView().findViewById(R.id.btn_ok).performClick();
        p.put("brand_model", "1_101");
        assertCount(main, p);
        assertEquals("Volkswagen Golf", text(main, R.id.search_filter_brand_subtitle));
        // Exactly one car matches at this point, so the next step can show the count dropping to
        // zero.
        assertEquals(1, server.count(p));

        // the same with electric cars only: nothing matches
        item(form.fuelTypeFilter, "elektro").performClick();
        item(form.fuelTypeFilter, "benzin").performClick();
        p.put("fueltype", "elektro");
        assertEquals(0, server.count(p));
        assertCount(main, p);

        // remove that choice again
        item(form.fuelTypeFilter, "elektro").performClick();
        p.remove("fueltype");
        assertCount(main, p);

        // the trash resets everything
        assertTrue(main.findViewById(R.id.clear_search_btn).isShown());
        // The clear button is visible because filters are set. After the tap the request has no
        // filters, the brand shows the any text, and the fuel row's ANY item is selected.
        main.findViewById(R.id.clear_search_btn).performClick();
        p.clear();
        assertCount(main, p);
        assertEquals(main.getString(R.string.any_filter), text(main, R.id.search_filter_brand_subtitle));
        assertEquals(main.getString(R.string.any), form.priceRangeFrom.getText().toString());
        assertTrue(((FilterRow) item(form.fuelTypeFilter, "ANY")).hasSelection());
    }

    @Test
    public void leavingAndReopeningRestoresTheFormAndThePsUnit() {
        MainActivity main = launchApp();
        SearchFragment form = openForm(main);
        assertCount(main, new HashMap<>());
        item(form.fuelTypeFilter, "diesel").performClick();
        item(form.bodyTypeFilter, "kombi").performClick();
        waitFor(() -> form.priceRangeBar.getWidth() > 0);
        // Tick 13 on the price bar must yield price_to 25000, as the expected map states;
        // price_from stays unset.
        tapTick(form.priceRangeBar, 13);
        form.powerSwitcherPs.performClick();
        type(form.powerRangeFrom, "150");
        type(form.registrationRangeFrom, "2019");
        Map<String, String> p = new HashMap<>();
        p.put("initial_registration_from", "2019");
        p.put("fueltype", "diesel");
        p.put("bodytype", "kombi");
        p.put("price_to", "25000");
        // A power of 150 in PS mode gives 150 * 74.57 = 11185.5, which is sent as 11186.
        p.put("power_from", "11186");
        assertCount(main, p);

        // Going back and opening the form again yields a new fragment. It must restore every
        // filter, the PS unit and the typed values, and send the same count request.
        main.onBackPressed();
        waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof SearchFragment));
        SearchFragment reopened = openForm(main);
        assertNotSame(form, reopened);
        assertCount(main, p);
        // The selection is awaited because the restored rows may be filled after the fragment
        // appears.
        waitFor(() -> ((FilterRow) item(reopened.fuelTypeFilter, "diesel")).hasSelection());
        assertTrue(((FilterRow) item(reopened.bodyTypeFilter, "kombi")).hasSelection());
        assertFalse(((FilterRow) item(reopened.fuelTypeFilter, "ANY")).hasSelection());
        assertEquals("25.000", reopened.priceRangeTo.getText().toString());
        assertTrue(reopened.powerSwitcherPs.hasSelection());
        assertEquals("PS", reopened.powerUnitFrom.getText().toString());
        assertEquals("150", reopened.powerRangeFrom.getText().toString());
        assertEquals("2019", reopened.registrationRangeFrom.getText().toString());

        // Showing the results and coming back must keep the same filters, and the results title
        // must show the server's count for them.
        main.findViewById(R.id.btn_search).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place)
                instanceof de.evvono.ui.fragments.SearchResultFragment);
        assertEquals(String.valueOf(server.count(p)), text(main, R.id.car_count)); // the results title
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_place) instanceof SearchFragment);
        assertCount(main, p);
        assertTrue(((FilterRow) item(reopened.fuelTypeFilter, "diesel")).hasSelection());
        assertTrue(((FilterRow) item(reopened.bodyTypeFilter, "kombi")).hasSelection());
    }

    @Test
    public void priceFromAboveToCountsNothing() {
        MainActivity main = launchApp();
        SearchFragment form = openForm(main);
        type(form.priceRangeFrom, "30000");
        form.priceRangeTo.requestFocus();
        // setText is called with growing prefixes, as typing 9000 key by key would, so any
        // handling of intermediate values sees each step.
        for (String keys : new String[] {"9", "90", "900", "9000"}) {
            form.priceRangeTo.setText(keys);
        }
        form.priceRangeTo.clearFocus();
        Map<String, String> p = new HashMap<>();
        p.put("price_from", "30000");
        p.put("price_to", "9000");
        // A from-price above the to-price is sent unchanged, and the server counts zero cars for
        // it.
        assertEquals(0, server.count(p));
        assertCount(main, p);
    }

    @Test
    public void detectedLocationFillsTheDialogAndCountsAroundIt() {
        MainActivity main = launchApp();
        openForm(main);
        assertCount(main, new HashMap<>());
        // Location permissions are granted before the dialog opens, so the detect button has
        // access to location.
        shadowOf(main.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        main.findViewById(R.id.location_container).performClick();
        SearchLocationDialogFragment location = dialog(main, SearchLocationDialogFragment.class);

        // no fix yet: the error shows and the detect button comes back
        location.getView().findViewById(R.id.detect_location).performClick();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.location_error)));
        assertTrue(location.detectLocationBtn.isShown());
        assertEquals("", location.locationEditText.getText().toString());

        // A last known GPS fix and one geocoded address are set up. The field then shows zip and
        // city, and both go into the request with the default 100 km radius.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.532);
        fix.setLongitude(13.385);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.GERMANY);
        address.setPostalCode("10115");
        address.setLocality("Berlin");
        GeocoderStandIn.addresses = Collections.singletonList(address);

        location.getView().findViewById(R.id.detect_location).performClick();
        waitFor(() -> "10115 Berlin".equals(location.locationEditText.getText().toString()));
        location.getView().findViewById(R.id.btn_ok).performClick();
        Map<String, String> p = new HashMap<>();
        p.put("location_zip", "10115");
        p.put("location_city", "Berlin");
        p.put("location_radius", "100");
        assertCount(main, p);
        assertEquals("10115 Berlin - 100 km", text(main, R.id.search_filter_location_subtitle));
    }

    /** Ticks the extras row with the given label. */
    private static void tickExtra(RecyclerView rows, String label) {
        // Only rows the RecyclerView currently has laid out are searched. The click goes to the
        // row's checkbox item, not to the row itself.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).contains(label)) {
                row.findViewById(R.id.item_with_checkbox).performClick();
                return;
            }
        }
        throw new AssertionError("no extra " + label);
    }
}
