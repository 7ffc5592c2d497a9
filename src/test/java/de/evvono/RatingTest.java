/*
 * Covers the app-rating prompt that follows parking a car from the search results. The prompt
 * appears after a delay. Cancel leads to a feedback form with a length check and a server post,
 * and OK leads to a review dialog that opens the store page. Maybe later stores a flag that keeps
 * the prompt away. Helpers open the Kombi results, tap a row's park icon and advance the main
 * looper's clock.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.prefs.KeyboardUtils;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.dialogs.AppFeedbackDialogFragment;
import de.evvono.ui.dialogs.AppRateDialogFragment;
import de.evvono.ui.dialogs.AppReviewDialogFragment;
import de.evvono.ui.fragments.SearchResultFragment;
import de.evvono.ui.viewholders.SearchResultViewHolder;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RatingTest extends AppTestBase {

    /**
     * Fragment tag of the rate prompt, looked up repeatedly.
     */
    private static final String RATE = "app_rate_dialog_fragment";

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the Kombi results from the home screen. */
    private static SearchResultFragment openResults(MainActivity main) {
        main.findViewById(R.id.search_kombi).performClick();
        // Waits for at least two rows, since one test parks rows 0 and 1.
        waitFor(() -> current(main) instanceof SearchResultFragment
                && ((SearchResultFragment) current(main)).recyclerView.getAdapter() != null
                && ((SearchResultFragment) current(main)).recyclerView.getAdapter().getItemCount() > 1);
        return (SearchResultFragment) current(main);
    }

    /** Taps the park icon of a result row; the rate prompt is due within the next seconds. */
    private static void park(SearchResultFragment results, int position) {
        results.recyclerView.scrollToPosition(position);
        // Rows are bound only once they are scrolled into view, so the view holder may be null
        // right after scrolling.
        waitFor(() -> results.recyclerView.findViewHolderForAdapterPosition(position) != null);
        ((SearchResultViewHolder) results.recyclerView.findViewHolderForAdapterPosition(position)).carParkIcon.performClick();
    }

    private static void advance(long millis) {
        // Runs the paused main looper for the given virtual time, firing any delayed posts that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void parkingShowsRatePromptAndCancelLeadsToFeedback() {
        MainActivity main = launchApp();
        park(openResults(main), 0);
        advance(500);
        // Half a second after parking the prompt is not yet shown, so it arrives through a delayed
        // post.
        assertNull(dialog(main, RATE));
        waitFor(() -> dialog(main, RATE) instanceof AppRateDialogFragment && dialog(main, RATE).getView() != null);

        dialog(main, RATE).getView().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> dialog(main, "app_feedback_dialog_fragment") != null);
        AppFeedbackDialogFragment feedback = (AppFeedbackDialogFragment) dialog(main, "app_feedback_dialog_fragment");
        assertNull(dialog(main, RATE));
        EditText message = feedback.getView().findViewById(R.id.message);

        message.setText("Zu kurz!!");
        feedback.getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> true);
        // A nine-character message is refused with a toast, and the form stays open.
        assertEquals(main.getString(R.string.msg_length_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isAdded());

        String text = "Die App ist gut, die Suche ist sehr fix.";
        // Pins the length so the accepted text is known to be 40 characters, longer than the
        // refused nine-character one.
        assertEquals(40, text.length());
        message.setText(text);
        feedback.getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.feedbackTexts().contains(text));
        Map<String, Object> sent = server.feedback().get(0);
        // The post carries the app version and platform along with the text, and only one entry is
        // sent.
        assertEquals(KeyboardUtils.Companion.getAppVersion(), sent.get("app_version"));
        assertEquals("android", sent.get("app_platform"));
        assertEquals(1, server.feedback().size());
        waitFor(() -> !feedback.isAdded());
    }

    @Test
    public void okLeadsToReviewWhichOpensTheStorePage() {
        MainActivity main = launchApp();
        park(openResults(main), 0);
        waitFor(() -> dialog(main, RATE) != null && dialog(main, RATE).getView() != null);
        dialog(main, RATE).getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> dialog(main, "app_review_dialog_fragment") instanceof AppReviewDialogFragment);
        dialog(main, "app_review_dialog_fragment").getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> true);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // OK on the review dialog starts an ACTION_VIEW on the app's market details URI and closes
        // the dialog.
        assertEquals("market://details?id=de.evvono", store.getDataString());
        assertNull(dialog(main, "app_review_dialog_fragment"));
    }

    @Test
    public void maybeLaterSuppressesThePromptForThisVersion() {
        MainActivity main = launchApp();
        SearchResultFragment results = openResults(main);
        park(results, 0);
        waitFor(() -> dialog(main, RATE) != null && dialog(main, RATE).getView() != null);
        dialog(main, RATE).getView().findViewById(R.id.maybe_later).performClick();
        waitFor(() -> dialog(main, RATE) == null);
        // The choice is persisted in the apprater preferences.
        assertTrue(main.getSharedPreferences("apprater", 0).getBoolean("dont_show_again", false));

        park(results, 1);
        // Five seconds covers the delay the first prompt needed, yet neither the rate prompt nor
        // the feedback form appears.
        advance(5000);
        waitFor(() -> true);
        assertNull(dialog(main, RATE));
        assertNull(dialog(main, "app_feedback_dialog_fragment"));
    }
}
