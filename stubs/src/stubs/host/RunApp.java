package stubs.host;

import de.evvono.AppTestBase;
import de.evvono.R;
import de.evvono.ui.activities.MainActivity;
import org.junit.Test;

/**
 * The host's part for the README's start command: starts the stand-in listing server, launches
 * SplashScreenActivity under Robolectric, lets its delay pass and prints what MainActivity shows.
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() {
        MainActivity main = launchApp();
        System.out.println("== MainActivity shows: " + main.getSupportFragmentManager().getFragments());
        System.out.println("== title: \"" + ((android.widget.TextView) main.findViewById(R.id.title_text)).getText()
                + "\"" + (main.findViewById(R.id.action_bar_logo).isShown() ? " (the logo shows)" : ""));
        System.out.println("== tiles: " + texts(main.findViewById(R.id.content_place)));
        System.out.println("== search button: " + texts(main.findViewById(R.id.btn_search)));
        System.out.println("== server log:");
        server.requestLog().forEach(line -> System.out.println("   " + line));
    }
}
