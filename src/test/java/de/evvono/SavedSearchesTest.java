/*
 * Drives the app end to end to check saved searches: saving from a home tile's results, listing,
 * swiping a row away and rerunning a search, both locally and for a logged-in account whose
 * searches the server keeps. The static helpers build on each other. saveSearch calls openTile,
 * which first returns to the home screen through drawer item 0 when needed, and openSavedSearches
 * uses drawer item 3. Local saves are checked in the saved_searches.json file read through
 * ParkingTest.read, and logged-in saves through server.savedSearches.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.PrefsHelper;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.SavedSearchesFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import de.evvono.ui.viewholders.SavedSearchViewHolder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

public class SavedSearchesTest extends AppTestBase {

    @Before
    public void resetServer() throws Exception {
        // Runs before every test so that saved searches left by an earlier test do not change the
        // sizes expected here, such as the 2 and 3 in the logged-in test.
        server.reset();
    }

    @Test
    public void saveTwoListRunOneSwipeTheOther() throws Exception {
        MainActivity main = launchApp();
        saveSearch(main, R.id.search_kombi, "Kombis");
        saveSearch(main, R.id.search_electro, "Elektro");

        SavedSearchesFragment saved = openSavedSearches(main);
        RecyclerView list = saved.searchRecyclerView;
        // The adapter may be missing or still empty right after the fragment appears, so both
        // conditions are awaited before rows 0 and 1 are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        SavedSearchViewHolder first = (SavedSearchViewHolder) ParkingTest.holderAt(list, 0);
        assertEquals("Kombis", first.mName.getText().toString());
        // The date is compared with today's date in German day.month.year form, so the test passes
        // only if the search was stamped with the current day.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date()), first.mDate.getText().toString());
        assertEquals("Elektro", ((SavedSearchViewHolder) ParkingTest.holderAt(list, 1)).mName.getText().toString());

        // Swiping position 1 removes the Elektro row. The wait needs both the smaller adapter and
        // a file without Elektro, because the file write may land after the list update.
        ParkingTest.swipe(list, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !ParkingTest.read(main, "saved_searches.json").contains("Elektro"));
        String file = ParkingTest.read(main, "saved_searches.json");
        assertTrue(file, file.contains("Kombis"));
        assertFalse(file, file.contains("Elektro"));

        ((SavedSearchViewHolder) ParkingTest.holderAt(list, 0)).mMainDataBlock.performClick();
        // A tap on the one remaining row reruns the Kombis search. Result rows must exist before
        // the count is compared.
        waitFor(() -> ParkingTest.current(main) instanceof SearchResultFragment
                && ((SearchResultFragment) ParkingTest.current(main)).recyclerView.getChildCount() > 0);
        // The expected count comes from the server for bodytype=kombi. startsWith allows more text
        // after the number in the count view.
        String kombis = String.valueOf(server.count(Map.of("bodytype", "kombi")));
        waitFor(() -> ((TextView) main.findViewById(R.id.car_count)).getText().toString().startsWith(kombis));
    }

    @Test
    public void loggedInSearchesLiveOnTheServer() throws Exception {
        MainActivity main = launchApp();
        saveSearch(main, R.id.search_electro, "Elektro");
        // Logging in after one local save must leave the server with two searches for this
        // account. The second search is the first row checked below, which this test never saved.
        ParkingTest.logIn(main, "kunde@example.com");
        waitFor(() -> server.savedSearches("kunde@example.com").size() == 2);
        saveSearch(main, R.id.search_suv, "SUVs");
        waitFor(() -> server.savedSearches("kunde@example.com").size() == 3);

        SavedSearchesFragment saved = openSavedSearches(main);
        RecyclerView list = saved.searchRecyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        SavedSearchViewHolder first = (SavedSearchViewHolder) ParkingTest.holderAt(list, 0);
        // This row was not made in this test, so its name, date and visible new marker must come
        // from the account's list on the server.
        assertEquals("Kombis bis 25.000 €", first.mName.getText().toString());
        assertEquals("15.02.2025", first.mDate.getText().toString());
        assertTrue(first.mNew.isShown());

        // Swiping row 1 must first shrink the server list back to 2, and then the adapter.
        ParkingTest.swipe(list, 1);
        waitFor(() -> server.savedSearches("kunde@example.com").size() == 2);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        ((SavedSearchViewHolder) ParkingTest.holderAt(list, 0)).mMainDataBlock.performClick();
        // Tapping row 0 must make the server record a run of search id "1", and the results screen
        // follows.
        waitFor(() -> server.executedSearchIds().contains("1"));
        assertTrue(ParkingTest.current(main) instanceof SearchResultFragment);
    }

    @Test
    public void theSameSearchAgainShowsItSavedAndATapRemovesIt() {
        MainActivity main = launchApp();
        saveSearch(main, R.id.search_kombi, "Kombis");
        // Right after saving, the save button carries the primary-color tint that marks the
        // current search as saved.
        assertTrue(saveButtonTinted(main));

        // Opening the same tile again produces an equal search, which must be recognized as
        // already saved.
        openTile(main, R.id.search_kombi);
        assertTrue(saveButtonTinted(main));
        // On a saved search the button deletes instead of saving. The delete notice appears, no
        // save dialog opens, and the tint goes away.
        main.findViewById(R.id.save_btn).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("delete_search_dialog") != null);
        DialogFragment notice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("delete_search_dialog");
        assertEquals("Die Suche wurde gelöscht.", ((TextView) notice.requireView().findViewById(R.id.dialog_msg)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("save_search_dialog_fragment") == null);
        assertFalse(saveButtonTinted(main));
        // The file change is awaited on its own, since it may land after the button state has
        // changed.
        waitFor(() -> !ParkingTest.read(main, "saved_searches.json").contains("Kombis"));
    }

    @Test
    public void aRejectedTokenEndsTheSessionAndLeavesTheList() {
        MainActivity main = launchApp();
        // Stores credentials whose token the server answers with 401. Opening saved searches
        // through drawer item 3 makes the app send that token.
        PrefsHelper.INSTANCE.saveCredentials(main.pkwSecuredPrefManager.getPrefs(), "kunde@example.com", "stale");
        ListView drawer = main.findViewById(R.id.list_drawer);
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // The 401 must clear the stored token, and the app then leaves the saved-searches screen
        // for home.
        waitFor(() -> main.pkwSecuredPrefManager.getToken().isEmpty());
        assertTrue(server.requestLog().contains("GET /api/v1/saved_searches -> 401"));
        waitFor(() -> ParkingTest.current(main) instanceof HomeFragment);
    }

    // ---------------------------------------------------------------------------------------------

    static boolean saveButtonTinted(MainActivity main) {
        waitFor(() -> true);
        // Builds a fresh SRC_IN filter in the primary color and compares it by equals with the
        // button's current filter. If the button has no filter, equals returns false, which reads
        // as untinted.
        return new PorterDuffColorFilter(ContextCompat.getColor(main, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                .equals(((ImageView) main.findViewById(R.id.save_btn)).getColorFilter());
    }

    /** A home tile's results, the save button in the action bar, and a name in the dialog. */
    static void saveSearch(MainActivity main, int tile, String name) {
        openTile(main, tile);
        main.findViewById(R.id.save_btn).performClick();
        // The dialog is looked up by its tag once the click has opened it. The final wait for it
        // to close makes sure the save went through before the caller goes on.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("save_search_dialog_fragment") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("save_search_dialog_fragment");
        ((EditText) dialog.requireView().findViewById(R.id.search_name)).setText(name);
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("save_search_dialog_fragment") == null);
    }

    /** The home screen (through the side menu) and one of its tiles' results. */
    static void openTile(MainActivity main, int tile) {
        // Tiles exist only on the home screen, so any other screen is first left through drawer
        // item 0.
        if (!(ParkingTest.current(main) instanceof HomeFragment)) {
            ListView drawer = main.findViewById(R.id.list_drawer);
            drawer.performItemClick(drawer.getChildAt(0), 0, 0);
            waitFor(() -> ParkingTest.current(main) instanceof HomeFragment);
        }
        main.findViewById(tile).performClick();
        // Waits for result rows and not only for the fragment, so a save that follows captures a
        // loaded search.
        waitFor(() -> ParkingTest.current(main) instanceof SearchResultFragment
                && ((SearchResultFragment) ParkingTest.current(main)).recyclerView.getChildCount() > 0);
    }

    /**
     * Drawer item 3 leads to the saved-searches screen; the rejected-token test opens it through
     * the same index.
     */
    static SavedSearchesFragment openSavedSearches(MainActivity main) {
        ListView drawer = main.findViewById(R.id.list_drawer);
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        waitFor(() -> ParkingTest.current(main) instanceof SavedSearchesFragment);
        return (SavedSearchesFragment) ParkingTest.current(main);
    }
}
