/*
 * Drives the app's web page screens in Robolectric, whose WebView loads nothing, by playing the
 * WebView's part by hand. pageStarted records a URL in the shadow's history and calls the screen's
 * WebViewClient.onPageStarted, and followLink asks shouldOverrideUrlLoading before loading a link
 * itself. The tests open screens through the bottom menu or side menu rows 5 and 6. They check the
 * URL each screen loads, its title, and the progress and visibility changes when a page starts.
 * They also check how links are routed (browser intent, car details, search results, home screen,
 * lender link), back navigation through the WebView history, and the error view with its refresh
 * button.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.fragments.BaseWebViewFragment;
import de.evvono.ui.fragments.CarDetailsFragment;
import de.evvono.ui.fragments.HomeFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import ui.screens.ImprintFragment;
import ui.screens.PriceCheckFragment;
import ui.screens.SellingFragment;

public class WebPagesTest extends AppTestBase {

    private static Fragment current(MainActivity main) {
        // The fragment now in content_place, which is what every screen switch in these tests
        // replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title_text)).getText().toString();
    }

    /** Taps the side menu row at position and returns the web page screen it opened. */
    private static BaseWebViewFragment openRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list_drawer);
        // performItemClick needs a row view, so a fresh one from the drawer's adapter is used, and
        // position doubles as the id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The screen switch may not be done when the click returns, so the cast waits until a web
        // page screen is current.
        waitFor(() -> current(main) instanceof BaseWebViewFragment);
        return (BaseWebViewFragment) current(main);
    }

    /** What the WebView does when the page at url starts to load (Robolectric's WebView loads nothing). */
    private static void pageStarted(BaseWebViewFragment page, String url) {
        WebView web = page.webView;
        // Recording the URL in the shadow's history as well gives the WebView the history a real
        // load would leave, which the back navigation checks rely on.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The condition is met at once; the call is kept for what waitFor does besides checking,
        // before the caller asserts.
        waitFor(() -> true);
    }

    /** The screen's own page, as the screen asked its WebView to load it, starts to load. */
    private static void pageStarted(BaseWebViewFragment page) {
        // getLastLoadedUrl is the URL the screen itself passed to loadUrl, so this starts exactly
        // the page the screen chose.
        pageStarted(page, shadowOf(page.webView).getLastLoadedUrl());
    }

    /** A tap on a link in the page: the WebView asks its client first; false means the WebView loads it. */
    private static boolean followLink(BaseWebViewFragment page, String url) {
        WebView web = page.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the app dealt with the link itself, by starting another activity or switching
        // screens; the tests assert this return value.
        boolean taken = client.shouldOverrideUrlLoading(web, request(url));
        // Only a declined link loads in the WebView, as in a real one; the shadow then records it
        // as last loaded and pageStarted fires the client's callback.
        if (!taken) {
            web.loadUrl(url);
            pageStarted(page, url);
        }
        waitFor(() -> true);
        return taken;
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers, the form both
        // shouldOverrideUrlLoading and onReceivedError receive here; only the URL varies.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void threePagesLoadTheirUrlsWithTheirTitles() {
        MainActivity main = launchApp();
        View progress = main.findViewById(R.id.progress_bar);

        main.findViewById(R.id.btm_menu_selling).performClick();
        waitFor(() -> current(main) instanceof SellingFragment);
        BaseWebViewFragment selling = (BaseWebViewFragment) current(main);
        assertEquals("https://www.cars.example/auto-verkaufen", shadowOf(selling.webView).getLastLoadedUrl());
        // Before the page starts, the shared progress bar shows and the WebView stays invisible;
        // onPageStarted swaps them and sets the title.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, selling.webView.getVisibility());
        pageStarted(selling);
        assertEquals(View.VISIBLE, selling.webView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Verkaufen", title(main));

        // Each row gives the side menu position, the screen class it must open, the URL that
        // screen loads and the title it sets.
        Object[][] pages = {
                {5, PriceCheckFragment.class, "https://content.example/", "Preischeck"},
                {6, ImprintFragment.class, "https://content.example/imprint.html", "Impressum"},
        };
        for (Object[] p : pages) {
            BaseWebViewFragment page = openRow(main, (Integer) p[0]);
            assertTrue(((Class<?>) p[1]).isInstance(page));
            assertEquals(p[2], shadowOf(page.webView).getLastLoadedUrl());
            pageStarted(page);
            assertEquals(p[3], title(main));
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void carLinkOpensDetailsAndOutsideLinkOpensBrowser() {
        MainActivity main = launchApp();
        BaseWebViewFragment page = openRow(main, 5);
        pageStarted(page);

        // A link to another site is taken by the client and sent to the browser app as
        // ACTION_VIEW, leaving the price check screen in place.
        assertTrue(followLink(page, "https://www.example.org/ratgeber-partner"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/ratgeber-partner", browser.getDataString());
        assertTrue(current(main) instanceof PriceCheckFragment);

        // A portal link with a make-model slug and a number opens the app's own car details
        // instead, which then show Volkswagen ID.3 from the test server; no activity is started.
        assertTrue(followLink(page, "https://www.autoportal.example/gebrauchtwagen/volkswagen-id-3/107"));
        waitFor(() -> current(main) instanceof CarDetailsFragment);
        waitFor(() -> texts(main.findViewById(R.id.content_place)).contains("Volkswagen ID.3"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchLinksGoToTheAppAndCreditLinkToTheLender() {
        MainActivity main = launchApp();
        BaseWebViewFragment page = openRow(main, 6);
        pageStarted(page);

        // A site page of the portal that is neither car, search nor credit stays in the browser app.
        assertTrue(followLink(page, "https://www.autoportal.example/impressum"));
        assertEquals("https://www.autoportal.example/impressum", shadowOf(main).getNextStartedActivity().getDataString());

        // The portal's credit page is not opened as is: the browser is sent to the lender's site
        // with koop_id koops_autokredit_18 and a LoanAmount of 0.
        assertTrue(followLink(page, "https://www.autoportal.example/autokredit"));
        Intent credit = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, credit.getAction());
        assertTrue(credit.getDataString().startsWith("https://www.loan-partner.example/"));
        assertEquals("koops_autokredit_18", credit.getData().getQueryParameter("koop_id"));
        assertEquals("0", credit.getData().getQueryParameter("LoanAmount"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A search link with query parameters opens the app's search results rather than the
        // browser.
        assertTrue(followLink(page, "https://www.autoportal.example/suche?brand=1&price_to=20000"));
        waitFor(() -> current(main) instanceof SearchResultFragment);

        // The portal's search page and its bare host both lead to the app's start screen.
        for (String link : new String[] {"https://www.autoportal.example/suche", "https://www.autoportal.example/"}) {
            BaseWebViewFragment imprint = openRow(main, 6);
            pageStarted(imprint);
            assertTrue(followLink(imprint, link));
            waitFor(() -> current(main) instanceof HomeFragment);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void autosLinksOpenResultsOfTheirBrandOrBodyType() {
        MainActivity main = launchApp();
        // buildUrl gives an empty string until the rewrite rules are loaded, so links are only
        // followed after that.
        waitFor(() -> !app.prefs.UrlBuilder.buildUrl("/autos/bmw").isEmpty()); // rewrites.yml loads in the background
        // Each pair holds the slug after /autos/ and the query the app's search request must
        // carry: bmw becomes brand=2, kombi a bodytype filter.
        for (String[] link : new String[][] {{"bmw", "brand=2"}, {"kombi", "bodytype=kombi"}}) {
            BaseWebViewFragment page = openRow(main, 6);
            pageStarted(page);
            assertTrue(followLink(page, "https://www.autoportal.example/autos/" + link[0]));
            // The screen and the request log are waited for together, since the search request may
            // reach the test server after the screen switch.
            waitFor(() -> current(main) instanceof SearchResultFragment
                    && server.requestLog().contains("GET /api/v1/cars/search?" + link[1] + "&page=1 -> 200"));
        }
    }

    @Test
    public void backGoesBackInTheCatalogHistoryFirst() {
        MainActivity main = launchApp();
        BaseWebViewFragment page = openRow(main, 5);
        pageStarted(page);
        // A plain page has no history to go back in: back leaves the screen.
        assertFalse(page.canNavigateBack());

        // A catalog link is not taken by the client, so it loads inside the WebView, sets the
        // title Autokatalog and gives the screen history to go back in.
        assertFalse(followLink(page, "https://www.autoportal.example/autokatalog/volkswagen"));
        assertEquals("Autokatalog", title(main));
        assertTrue(page.canNavigateBack());
        // The first back goes back once in the WebView and keeps the price check screen; the
        // second leaves it for home without finishing the activity.
        main.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertTrue(current(main) instanceof PriceCheckFragment);

        main.onBackPressed();
        waitFor(() -> current(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void loadErrorShowsTheErrorViewAndRefreshReloads() {
        MainActivity main = launchApp();
        BaseWebViewFragment page = openRow(main, 6);
        pageStarted(page);
        View error = page.getView().findViewById(R.id.unavalable_text);
        View refresh = page.getView().findViewById(R.id.btn_refresh);

        // A host lookup failure reported for the screen's own page hides the WebView and the
        // progress bar and shows the error text with its refresh button.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, request(
                "https://content.example/imprint.html"), new WebResourceError() {
                    public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                    public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
                });
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());

        // Refresh reloads the WebView once, hides the error and shows progress again; the WebView
        // only becomes visible when the page starts again.
        refresh.performClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_bar).getVisibility());
        pageStarted(page, "https://content.example/imprint.html");
        assertEquals(View.VISIBLE, page.webView.getVisibility());
    }
}
