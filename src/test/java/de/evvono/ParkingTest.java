/*
 * Covers parked cars. Cars are parked from the kombi results and from car details, and the
 * ParkingFragment list is checked for swipe-to-remove, share and open. The list must survive a new
 * MainActivity, and for a logged-in account parked cars live on the server. Guest parking is
 * checked through parking.json in the files dir, account parking through server.parkedIds. The
 * static helpers at the end run the real e-mail login form, scroll a row into view before
 * returning its ViewHolder, and open the parking screen from drawer row 2. swipe calls the
 * ItemTouchHelper callback, which is read by reflection.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.PrefsHelper;
import de.evvono.models.api.Result;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.CarDetailsFragment;
import de.evvono.ui.fragments.ParkingFragment;
import de.evvono.ui.fragments.SearchFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import de.evvono.ui.viewholders.ParkingViewHolder;
import de.evvono.ui.viewholders.SearchResultViewHolder;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ParkingTest extends AppTestBase {

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    @Test
    public void parkFromResultsAndDetailsThenListSwipeShareAndRestart() throws Exception {
        MainActivity main = launchApp();
        SearchResultFragment results = openKombiResults(main);
        // The first four result ids, read from the paged adapter's list, are the values the file
        // and the parking list are checked against.
        List<Long> ids = resultIds(results, 4);

        parkIcon(results, 0).performClick();
        parkIcon(results, 1).performClick();
        parkIcon(results, 3).performClick();
        // Three taps park rows 0, 1 and 3. Waiting on row 3's tag lets the next tap unpark it,
        // which leaves rows 0 and 1 parked.
        waitFor(() -> "parked".equals(parkIcon(results, 3).getTag()));
        parkIcon(results, 3).performClick();
        waitFor(() -> "unparked".equals(parkIcon(results, 3).getTag()));

        // The third one from its details: a tap on the card, then the park icon in the action bar.
        ((SearchResultViewHolder) holderAt(results.recyclerView, 2)).carInnerContainer.performClick();
        waitFor(() -> current(main) instanceof CarDetailsFragment
                && texts(main.findViewById(R.id.content_place)).contains(String.valueOf(server.car(ids.get(2)).get("name"))));
        main.findViewById(R.id.parking_btn).performClick();
        // Parking from details writes ids.get(2) into parking.json, so three cars are now parked.
        waitFor(() -> new File(main.getFilesDir(), "parking.json").exists()
                && read(main, "parking.json").contains("\"id\":" + ids.get(2)));
        main.onBackPressed();
        waitFor(() -> current(main) instanceof SearchResultFragment);

        ParkingFragment parking = openParking(main);
        RecyclerView list = parking.parkedCarRecyclerView;
        // Four items: the three parked cars plus the disclaimer row after the last one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        String title0 = ((ParkingViewHolder) holderAt(list, 0)).txtTitle.getText().toString();
        // Row 0 is the car from ids.get(0), recognised by its text_variant.
        assertTrue(title0, title0.contains(String.valueOf(server.car(ids.get(0)).get("text_variant"))));

        swipe(list, 1);
        // Swiping row 1 removes ids.get(1): the adapter drops to three items, two cars and the
        // disclaimer, and the file keeps only ids 0 and 2. Id 3 was unparked earlier.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !read(main, "parking.json").contains("\"id\":" + ids.get(1)));
        String file = read(main, "parking.json");
        assertTrue(file.contains("\"id\":" + ids.get(0)) && file.contains("\"id\":" + ids.get(2)));
        assertFalse(file.contains("\"id\":" + ids.get(1)) || file.contains("\"id\":" + ids.get(3)));

        // The disclaimer row after the last car cannot be swiped.
        assertEquals(0, swipeCallback(list).getMovementFlags(list, holderAt(list, 2)));

        ((ParkingViewHolder) holderAt(list, 1)).shareIcon.performClick();
        // After the swipe, row 1 holds ids.get(2). Sharing it starts a chooser whose wrapped SEND
        // intent carries that car's URL, and the chooser can come after background work, so the
        // test peeks until one is there.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(server.car(ids.get(2)).get("url"))));

        ((ParkingViewHolder) holderAt(list, 1)).mMainDataBlock.performClick();
        waitFor(() -> current(main) instanceof CarDetailsFragment);

        // A new MainActivity must read the same file and again list two cars plus the disclaimer.
        MainActivity again = launchApp();
        ParkingFragment reopened = openParking(again);
        waitFor(() -> reopened.parkedCarRecyclerView.getAdapter() != null
                && reopened.parkedCarRecyclerView.getAdapter().getItemCount() == 3);

        // Leaving the list while the picture is still being saved opens no chooser. On a device an
        // exception that no one catches ends the app; here it is collected.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is saved and restored in finally, so the collector does not outlive
        // this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            File picture = new File(again.getExternalCacheDir(), "carportal.example share.jpg");
            // Deleting the picture first lets its reappearance mark that the save has finished.
            picture.delete();
            ((ParkingViewHolder) holderAt(reopened.parkedCarRecyclerView, 0)).shareIcon.performClick();
            again.onBackPressed();
            waitFor(() -> !reopened.isAdded() && picture.exists());
            // Another half second passes after the save, so any late callback still runs before
            // the checks.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        // No chooser may be started for a screen that has already been left.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void afterLoginLocalCarsGoToTheAccountAndTheListComesFromTheServer() throws Exception {
        MainActivity main = launchApp();
        SearchResultFragment results = openKombiResults(main);
        List<Long> ids = resultIds(results, 3);
        parkIcon(results, 0).performClick();
        parkIcon(results, 1).performClick();
        // The guest parks two cars, and login must move both to the account in the same order.
        waitFor(() -> "parked".equals(parkIcon(results, 1).getTag()));

        logIn(main, "leer@example.com");
        waitFor(() -> server.parkedIds("leer@example.com").equals(ids.subList(0, 2)));

        // Once logged in, a third parked car must show up on the server, so the account then holds
        // all three ids.
        parkIcon(results, 2).performClick();
        waitFor(() -> server.parkedIds("leer@example.com").equals(ids));

        ParkingFragment parking = openParking(main);
        RecyclerView list = parking.parkedCarRecyclerView;
        // Four rows again, three cars and the disclaimer, loaded by the detailed parking_slots
        // request.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertTrue(server.requestLog().contains("GET /api/v1/parking_slots?detailed=true -> 200"));

        swipe(list, 0);
        // Swiping row 0 removes ids.get(0) on the server, leaving ids 1 and 2.
        waitFor(() -> server.parkedIds("leer@example.com").equals(ids.subList(1, 3)));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anAccountWithNothingParkedShowsThePlaceholderWhoseButtonOpensTheSearch() {
        MainActivity main = launchApp();
        logIn(main, "leer@example.com");
        ParkingFragment parking = openParking(main);
        // An account with nothing parked shows flEmpty in place of the list, and its search_button
        // opens SearchFragment.
        waitFor(() -> parking.flEmpty.isShown());
        assertFalse(parking.parkedCarRecyclerView.isShown());
        main.findViewById(R.id.search_button).performClick();
        waitFor(() -> current(main) instanceof SearchFragment);
    }

    @Test
    public void aRejectedTokenEndsTheSessionAndEmptiesTheList() {
        MainActivity main = launchApp();
        // A token the server refuses: the parking request gets 401, the stored token is cleared
        // and the empty placeholder shows.
        PrefsHelper.INSTANCE.saveCredentials(main.pkwSecuredPrefManager.getPrefs(), "leer@example.com", "stale");
        ParkingFragment parking = openParking(main);
        waitFor(() -> main.pkwSecuredPrefManager.getToken().isEmpty());
        assertTrue(server.requestLog().contains("GET /api/v1/parking_slots?detailed=true -> 401"));
        assertTrue(parking.flEmpty.isShown());
    }

    // ---------------------------------------------------------------------------------------------

    /** The side menu's login button, LoginActivity with the e-mail form, and its result back to MainActivity. */
    static void logIn(MainActivity main, String email) {
        main.findViewById(R.id.left_drawer).findViewById(R.id.btn_login).performClick();
        // The login is started for a result. It is built from the captured intent, and its result
        // is handed back by hand.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText("geheim123");
        login.findViewById(R.id.button_login).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> true);
    }

    static String read(MainActivity main, String name) {
        try {
            return new String(Files.readAllBytes(new File(main.getFilesDir(), name).toPath()));
        } catch (IOException e) {
            // Any IOException, such as a missing file, fails the test at once. Waits that may run
            // before the file exists check exists() first.
            throw new AssertionError(e);
        }
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    static SearchResultFragment openKombiResults(MainActivity main) {
        main.findViewById(R.id.search_kombi).performClick();
        // At least one child must be laid out, so rows can be tapped as soon as this returns.
        waitFor(() -> current(main) instanceof SearchResultFragment
                && ((SearchResultFragment) current(main)).recyclerView.getChildCount() > 0);
        return (SearchResultFragment) current(main);
    }

    static List<Long> resultIds(SearchResultFragment results, int n) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Ids come from the adapter's current list, not from the views, so rows off screen
            // count too. n must not exceed the number of loaded items.
            ids.add(((PagedListAdapter<Result, ?>) results.recyclerView.getAdapter()).getCurrentList().get(i).getId());
        }
        return ids;
    }

    static ImageView parkIcon(SearchResultFragment results, int position) {
        return ((SearchResultViewHolder) holderAt(results.recyclerView, position)).carParkIcon;
    }

    /** The row's holder, scrolled into view first. */
    static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // Scrolling first makes the holder exist, because a row off screen has no holder until it
        // is laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    static ParkingFragment openParking(MainActivity main) {
        ListView drawer = main.findViewById(R.id.list_drawer);
        // Row 2 of the side menu opens the parking screen. The child at index 2 is passed as the
        // clicked view, which matches row 2 only while the menu is scrolled to its top.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        waitFor(() -> current(main) instanceof ParkingFragment);
        return (ParkingFragment) current(main);
    }

    static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        // The ItemTouchHelper is taken as the list's first item decoration, and its private
        // mCallback field is read by reflection so tests can call the callback directly.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        return (ItemTouchHelper.Callback) f.get(helper);
    }

    /** What ItemTouchHelper does at the end of a swipe to the right. */
    static void swipe(RecyclerView list, int position) throws Exception {
        // onSwiped is called directly with RIGHT, skipping the drag gesture itself.
        swipeCallback(list).onSwiped(holderAt(list, position), ItemTouchHelper.RIGHT);
    }
}
