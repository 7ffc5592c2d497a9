/*
 * Exercises the results screen against the server's car data: paging twenty at a time, reordering
 * through the sort dialog, removing filter tags, pull to refresh, the park icon for a logged-in
 * account, and a search with no match. Expected orders are computed from server.car data with
 * comparators and compared with the ids that ids() reads from the adapter's PagedList. Request log
 * lines confirm which pages and sort params were sent.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.SecuredPrefManager;
import de.evvono.models.api.Result;
import de.evvono.models.api.Search;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.SearchFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import de.evvono.ui.viewholders.SearchResultViewHolder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The results screen pages, sorts, drops filter tags, refreshes and handles no match. */
public class SearchResultsTest extends AppTestBase {

    @Test
    public void formSearchPagesTwentyAtATimeAndTheSortDialogReorders() {
        MainActivity main = launchApp();
        main.findViewById(R.id.btn_search).performClick(); // Home: new search
        // The form's label must start with the total car count before the search runs, showing
        // that the unfiltered count has arrived.
        waitFor(() -> current(main) instanceof SearchFragment
                && buttonText(main).startsWith(server.carIds().size() + " "));
        main.findViewById(R.id.btn_search).performClick(); // form: show the cars
        SearchResultFragment results = results(main);

        // Default order is newest created_at first, compared as strings, with ties broken by
        // ascending id.
        List<Long> newestFirst = serverOrder(Comparator.comparing((Long id) -> (String) server.car(id).get("created_at"))
                .reversed().thenComparing(id -> id));
        // Forty ids means pages 1 and 2 were loaded, which the log check confirms.
        waitFor(() -> ids(results).size() == 40);
        assertEquals(newestFirst.subList(0, 40), ids(results));
        assertEquals(String.valueOf(newestFirst.size()), ((TextView) main.findViewById(R.id.car_count)).getText().toString());
        assertTrue(server.requestLog().containsAll(List.of("GET /api/v1/cars/search?page=1 -> 200",
                "GET /api/v1/cars/search?page=2 -> 200")));
        // Scrolling to the last loaded row makes the list fetch the rest until every car is there,
        // still in the same order.
        results.recyclerView.scrollToPosition(39);
        waitFor(() -> ids(results).size() == newestFirst.size());
        assertEquals(newestFirst, ids(results));

        main.findViewById(R.id.sort_btn).performClick();
        waitFor(() -> dialog(main) != null);
        // The price-descending option is picked and then confirmed with OK.
        dialog(main).getDialog().findViewById(R.id.sort_search_tv_price_desc).performClick();
        waitFor(() -> true);
        dialog(main).getDialog().findViewById(R.id.btn_ok).performClick();
        // Dearest first by price.customer, with ties broken by id. The reload must start again at
        // page 1 with sort=price-desc.
        List<Long> dearestFirst = serverOrder(Comparator.comparing((Long id) -> price(id)).reversed().thenComparing(id -> id));
        waitFor(() -> ids(results).size() == 40 && ids(results).equals(dearestFirst.subList(0, 40)));
        assertTrue(server.requestLog().contains("GET /api/v1/cars/search?sort=price-desc&page=1 -> 200"));
    }

    @Test
    public void removingATagRecountsAndReloads() {
        MainActivity main = launchApp();
        Search search = new Search();
        search.setFueltype("benzin,diesel");
        search.setPrice_to("20000");
        // A Search object goes straight to showSearchResult, so the form is never opened.
        main.pkwFragmentManager.showSearchResult(main, search);
        SearchResultFragment results = results(main);
        waitFor(() -> ids(results).size() == server.count(Map.of("fueltype", "benzin,diesel", "price_to", "20000")));
        RecyclerView tags = main.getTagCloud();
        // The tags show the price cap first and then each fuel type. The price tag's text ends in
        // a space.
        assertEquals(List.of("bis 20.000 € ", "Benzin", "Diesel"), texts(tags));

        // Child 2 is the Diesel tag. Deleting it must reload with fueltype=benzin only and update
        // the count title.
        tags.getChildAt(2).findViewById(R.id.search_tag_delete).performClick();

        Map<String, String> petrol = Map.of("fueltype", "benzin", "price_to", "20000");
        waitFor(() -> ids(results).size() == server.count(petrol)
                && String.valueOf(server.count(petrol)).equals(((TextView) main.findViewById(R.id.car_count)).getText().toString()));
        // Every remaining car is checked against the server data: its fuel id must be benzin and
        // its customer price at most 20000.
        for (long id : ids(results)) {
            assertEquals("benzin", ((Map<?, ?>) server.car(id).get("fueltype")).get("id"));
            assertTrue(price(id) <= 20000);
        }
        assertEquals(List.of("bis 20.000 € ", "Benzin"), texts(tags));
    }

    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() {
        MainActivity main = launchApp();
        main.findViewById(R.id.search_electro).performClick();
        SearchResultFragment results = results(main);
        waitFor(() -> ids(results).size() == server.count(Map.of("fueltype", "elektro")));
        // Search requests are counted before the refresh so that exactly one more can be expected.
        int searches = searchRequests();

        // The spinner is switched on by hand and onRefresh is called as a pull would. The test
        // passes only once the reload has switched it off.
        results.refreshView.setRefreshing(true);
        results.onRefresh();

        waitFor(() -> searchRequests() == searches + 1 && !results.refreshView.isRefreshing());
        assertEquals(server.count(Map.of("fueltype", "elektro")), ids(results).size());
    }

    @Test
    public void parkedCarsOfTheAccountShowTheParkedIcon() {
        // A login and a valid token are written into the secured prefs before launch, so the app
        // starts logged in.
        new SecuredPrefManager((Application) RuntimeEnvironment.getApplication()).getPrefs().edit()
                .putString("login", "kunde@example.com").putString("token", server.tokenFor("kunde@example.com")).commit();
        MainActivity main = launchApp();
        main.findViewById(R.id.search_electro).performClick(); // car 107 is electric and parked by kunde@
        SearchResultFragment results = results(main);
        waitFor(() -> ids(results).contains(107L));

        // The icon state is read from the view's tag: "parked" for car 107 and "unparked" for
        // another car in the list.
        assertEquals("parked", parkIconTag(results, 107L));
        long other = ids(results).stream().filter(id -> id != 107L).findFirst().get();
        assertEquals("unparked", parkIconTag(results, other));
    }

    @Test
    public void noMatchShowsTheNoResultMessageAndGoesBack() {
        MainActivity main = launchApp();
        Search search = new Search();
        search.setFueltype("elektro");
        search.setPrice_to("2000");
        main.pkwFragmentManager.showSearchResult(main, search);

        // A search with no match gets 404 on page 1. The app then returns home and shows the
        // no-result message.
        waitFor(() -> current(main) instanceof HomeFragment);
        assertTrue(server.requestLog().contains("GET /api/v1/cars/search?price_to=2000&fueltype=elektro&page=1 -> 404"));
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.msg_no_result)));
    }

    private static SearchResultFragment results(MainActivity main) {
        waitFor(() -> current(main) instanceof SearchResultFragment);
        return (SearchResultFragment) current(main);
    }

    private static Object current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static DialogFragment dialog(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sort_search_dialog_fragment");
    }

    private static String buttonText(MainActivity main) {
        // Joins every text inside the button, so the check works even if the number and the label
        // sit in separate views.
        return String.join(" ", texts(main.findViewById(R.id.btn_search)));
    }

    private static int searchRequests() {
        return (int) server.requestLog().stream().filter(s -> s.startsWith("GET /api/v1/cars/search")).count();
    }

    private static double price(long id) {
        // Server cars hold the price as a map, and its customer entry is the value compared.
        return ((Number) ((Map<?, ?>) server.car(id).get("price")).get("customer")).doubleValue();
    }

    private static List<Long> serverOrder(Comparator<Long> order) {
        return server.carIds().stream().sorted(order).collect(Collectors.toList());
    }

    /** The park icon's state in the row of that car, after scrolling the row into view. */
    private static String parkIconTag(SearchResultFragment results, long id) {
        int position = ids(results).indexOf(id);
        // The row must be scrolled in and bound before findViewHolderForAdapterPosition returns
        // its holder.
        results.recyclerView.scrollToPosition(position);
        waitFor(() -> results.recyclerView.findViewHolderForAdapterPosition(position) != null);
        SearchResultViewHolder holder = (SearchResultViewHolder) results.recyclerView.findViewHolderForAdapterPosition(position);
        return (String) holder.carParkIcon.getTag();
    }

    @SuppressWarnings("unchecked")
    static List<Long> ids(SearchResultFragment results) {
        List<Long> ids = new ArrayList<>();
        // Ids come from the adapter's current PagedList rather than from views, so rows off screen
        // count too. With no adapter or no list yet, the result is empty.
        PagedListAdapter<Result, ?> adapter = (PagedListAdapter<Result, ?>) results.recyclerView.getAdapter();
        PagedList<Result> list = adapter == null ? null : adapter.getCurrentList();
        if (list != null) {
            for (Result r : list) {
                ids.add(r.getId());
            }
        }
        return ids;
    }
}
