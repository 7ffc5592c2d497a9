/*
 * Checks MainActivity's navigation. Side-menu rows, bottom-menu buttons and back presses must show
 * the matching fragment in content_place, the matching title, the checked drawer row and the
 * selected bottom button. pickRow opens the drawer with the menu button, clicks a row and waits
 * for the drawer to close, calling computeScroll by hand to advance the slide. assertRowSelected
 * requires the ListView's checked position and the DrawerItem selected flags to agree. The profile
 * tests log in through ProfileTest.logIn first, and one of them clears the stored credentials to
 * see the profile reload when the drawer closes.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import app.prefs.PrefsHelper;
import de.evvono.models.DrawerItem;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.ParkingFragment;
import de.evvono.ui.fragments.ProfileDetailsFragment;
import de.evvono.ui.fragments.ProfileFragment;
import de.evvono.ui.fragments.SavedSearchesFragment;
import de.evvono.ui.fragments.SearchFragment;
import org.junit.Test;
import ui.screens.ImprintFragment;
import ui.screens.PriceCheckFragment;
import ui.screens.SellingFragment;

public class NavigationTest extends AppTestBase {

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Opens the side menu with the action bar's menu button and taps the row at position. The drawer
     * slides as the frames come (computeScroll, which drawing would call).
     */
    private static void pickRow(MainActivity main, int position) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View left = main.findViewById(R.id.left_drawer);
        // Each pick must start with the drawer closed; a drawer left open by an earlier step fails
        // here.
        assertFalse(drawer.isDrawerVisible(left));
        main.findViewById(R.id.menu_btn).performClick();
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(left);
        });
        ListView list = main.findViewById(R.id.list_drawer);
        // The row view is made fresh from the adapter and passed with its position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(left);
        });
    }

    /** The row at position is checked and is the only one marked selected. */
    private static void assertRowSelected(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list_drawer);
        // The ListView's single choice and every DrawerItem's own flag must point at the same row.
        // For position 3, only item 3 reports true.
        assertEquals(position, list.getCheckedItemPosition());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(i == position, ((DrawerItem) list.getAdapter().getItem(i)).getSelected());
        }
    }

    @Test
    public void sideMenuRowsOpenTheirScreens() {
        MainActivity main = launchApp();
        // Each entry gives the drawer position, the expected fragment class, the expected title
        // and the bottom button that should be selected. 0 means no button, as for positions 5 and
        // 6. Home comes last, so the profile check below starts from Home.
        Object[][] rows = {
                {1, SearchFragment.class, "Suche", R.id.btm_menu_search},
                {2, ParkingFragment.class, "Parkplatz", R.id.btm_menu_parking},
                {3, SavedSearchesFragment.class, "Gespeicherte Suchen", R.id.btm_menu_saved_searches},
                {4, SellingFragment.class, "Verkaufen", R.id.btm_menu_selling},
                {5, PriceCheckFragment.class, "Preischeck", 0},
                {6, ImprintFragment.class, "Impressum", 0},
                {0, HomeFragment.class, "", R.id.btm_menu_home},
        };
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            pickRow(main, position);
            assertTrue(row[1] + " " + current(main), ((Class<?>) row[1]).isInstance(current(main)));
            assertEquals(row[2], title(main));
            assertRowSelected(main, position);
            for (int item : new int[] {R.id.btm_menu_home, R.id.btm_menu_search, R.id.btm_menu_parking,
                    R.id.btm_menu_saved_searches, R.id.btm_menu_selling}) {
                // Only the listed button may be selected. With 0, none of the five ids match, so
                // all five must be unselected.
                assertEquals(item == (Integer) row[3], main.findViewById(item).isSelected());
            }
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_bar_logo).getVisibility());

        // The profile row of a user who is not logged in leads to the login screen.
        pickRow(main, 7);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void bottomMenuButtonsOpenTheirScreens() {
        MainActivity main = launchApp();
        // Each entry gives a button, its expected fragment and title, and the drawer row that must
        // become checked with it.
        Object[][] buttons = {
                {R.id.btm_menu_search, SearchFragment.class, "Suche", 1},
                {R.id.btm_menu_parking, ParkingFragment.class, "Parkplatz", 2},
                {R.id.btm_menu_saved_searches, SavedSearchesFragment.class, "Gespeicherte Suchen", 3},
                {R.id.btm_menu_selling, SellingFragment.class, "Verkaufen", 4},
                {R.id.btm_menu_home, HomeFragment.class, "", 0},
        };
        for (Object[] button : buttons) {
            View item = main.findViewById((Integer) button[0]);
            item.performClick();
            waitFor(() -> true);
            assertTrue(((Class<?>) button[1]).isInstance(current(main)));
            assertTrue(item.isSelected());
            assertEquals(button[2], title(main));
            assertRowSelected(main, (Integer) button[3]);
        }
    }

    @Test
    public void backFromCarDetailsReturnsToTheScreenBelow() {
        MainActivity main = launchApp();
        // The imprint screen is opened first so the test can check that back returns to it and not
        // to Home.
        pickRow(main, 6);
        main.pkwFragmentManager.showCarDetails(main, 107L, false);
        waitFor(() -> texts(main.findViewById(R.id.content_place)).contains("Volkswagen ID.3"));
        // Car details swap the action bar to car_details_group, with its own title and back
        // button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_details_group).getVisibility());
        assertEquals("Fahrzeugdetails", ((TextView) main.findViewById(R.id.parking_title_text)).getText().toString());

        main.findViewById(R.id.parking_back_btn).performClick();
        waitFor(() -> current(main) instanceof ImprintFragment);
        assertEquals("Impressum", title(main));
        // Returning restores the standard action bar group and keeps the imprint's drawer row
        // checked.
        assertEquals(View.GONE, main.findViewById(R.id.car_details_group).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.standard_group).getVisibility());
        assertRowSelected(main, 6);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backFromProfileDetailsGoesTwoSteps() {
        MainActivity main = launchApp();
        assertTrue(ProfileTest.logIn(main, "kunde@example.com", "geheim123"));
        pickRow(main, 7);
        assertTrue(current(main) instanceof ProfileFragment);
        assertEquals("Profil", title(main));
        assertRowSelected(main, 7);
        ((ProfileFragment) current(main)).profileContainer.performClick();
        waitFor(() -> current(main) instanceof ProfileDetailsFragment);

        // One back press from profile details skips ProfileFragment and lands on Home, with the
        // logo shown and row 0 checked.
        main.findViewById(R.id.back_btn).performClick();
        waitFor(() -> current(main) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_bar_logo).getVisibility());
        assertRowSelected(main, 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void closingTheSideMenuReloadsTheProfile() {
        MainActivity main = launchApp();
        assertTrue(ProfileTest.logIn(main, "kunde@example.com", "geheim123"));
        pickRow(main, 7);
        ProfileFragment profile = (ProfileFragment) current(main);
        assertEquals(View.GONE, profile.buttonLogin.getVisibility());

        // Logged out behind the screen's back: opening and closing the side menu shows the login button.
        PrefsHelper.INSTANCE.saveCredentials(main.pkwSecuredPrefManager.getPrefs(), "", "");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View left = main.findViewById(R.id.left_drawer);
        main.findViewById(R.id.menu_btn).performClick();
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(left);
        });
        // The drawer is closed by its cancel button, not by picking a row, so the profile fragment
        // stays current while the drawer closes.
        left.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(left);
        });
        // The login button reappears only if the profile reread the now empty credentials.
        assertEquals(View.VISIBLE, profile.buttonLogin.getVisibility());
    }

    @Test
    public void backFromHomeFinishes() {
        MainActivity main = launchApp();
        pickRow(main, 6);
        // The first back press from a menu screen returns to Home without finishing; the second,
        // from Home, finishes the activity.
        main.onBackPressed();
        waitFor(() -> current(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
