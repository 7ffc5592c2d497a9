/*
 * Exercises the signed-in profile area of MainActivity. A login helper runs LoginActivity for a
 * result and hands that result back, and another helper opens profile details through the side
 * menu. The tests change the password, log out and back in, and delete or keep the account.
 * Assertions read the test server's accounts and request log directly as well as the UI. Dialogs
 * are found by their fragment tags, or, for the plain delete confirmation, by searching its view
 * tree for a button label.
 */
package de.evvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.dialogs.ChangePasswordDialogFragment;
import de.evvono.ui.fragments.ProfileDetailsFragment;
import de.evvono.ui.fragments.ProfileFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    /** The side menu's login button → LoginActivity → e-mail and password → the result back to MainActivity. */
    static boolean logIn(MainActivity main, String email, String password) {
        // Only log lines added after this index belong to this attempt, so earlier failed logins
        // cannot end the wait.
        int before = server.requestLog().size();
        main.findViewById(R.id.left_drawer).findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The login screen is built from the intent that MainActivity started for a result, so its
        // result can be handed back below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // Waits for either outcome: the activity finishing, or a logged login POST whose status
        // starts with 4. For example, a line "POST /api/v1/auth/login -> 401" ends the wait with
        // the activity still open.
        waitFor(() -> login.isFinishing()
                || server.requestLog().subList(before, server.requestLog().size()).stream()
                        .anyMatch(l -> l.startsWith("POST /api/v1/auth/login -> 4")));
        if (login.isFinishing()) {
            // The login result is passed to MainActivity by hand through its shadow.
            shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            waitFor(() -> true);
        }
        // True only for a finished activity with RESULT_OK; a 4xx answer leaves the activity open
        // and yields false.
        return login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_OK;
    }

    /** Logs in, then opens the profile from the side menu's e-mail row and its details row. */
    private static MainActivity openProfileDetails(String email, String password) {
        MainActivity main = launchApp();
        assertTrue(logIn(main, email, password));
        View drawer = main.findViewById(R.id.left_drawer);
        // The drawer shows the signed-in e-mail, which confirms that the login result reached
        // MainActivity before navigating.
        assertEquals(email, ((TextView) drawer.findViewById(R.id.tv_email_info)).getText().toString());
        drawer.findViewById(R.id.ll_email).performClick();
        waitFor(() -> current(main) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) current(main);
        assertEquals(email, profile.emailTextView.getText().toString());
        // Once signed in, the profile hides its login button.
        assertEquals(View.GONE, profile.buttonLogin.getVisibility());
        profile.profileContainer.performClick();
        waitFor(() -> current(main) instanceof ProfileDetailsFragment);
        assertTrue(texts(current(main).getView()).contains(email));
        return main;
    }

    private static androidx.fragment.app.Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_place);
    }

    private static String shownMessage(MainActivity main) {
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("error_dialog");
        // Returns null while the dialog is absent or its view is not yet created, so it can be
        // polled inside waitFor.
        return d == null || d.getView() == null ? null
                : ((TextView) d.getView().findViewById(R.id.txt_error_msg)).getText().toString();
    }

    @Test
    public void changePasswordRefusesShortOneThenNewPasswordLogsIn() {
        MainActivity main = openProfileDetails("kunde@example.com", "geheim123");
        // The change-password dialog is opened from the details view's reset row and found by its
        // fragment tag.
        current(main).getView().findViewById(R.id.tr_reset_pass).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("change_password_dialog") != null);
        ChangePasswordDialogFragment dialog = (ChangePasswordDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("change_password_dialog");

        dialog.mEdtPassword.setText("kurz");
        dialog.mEdtPasswordConf.setText("kurz");
        dialog.mBtnOk.performClick();
        waitFor(() -> true);
        // A too-short password is rejected on the field itself, and the password stored on the
        // server stays the old one.
        assertEquals(main.getString(R.string.pass_too_short), dialog.mEdtPassword.getError().toString());
        assertEquals("geheim123", server.account("kunde@example.com").password());

        dialog.mEdtPassword.setText("neuesPasswort1");
        dialog.mEdtPasswordConf.setText("neuesPasswort1");
        dialog.mBtnOk.performClick();
        waitFor(() -> main.getString(R.string.change_password_success_msg).equals(shownMessage(main)));
        assertEquals("neuesPasswort1", server.account("kunde@example.com").password());
        // After the server accepts the change, a success message is shown and the change dialog is
        // dismissed.
        assertFalse(dialog.isAdded());

        // Log out from the profile: the stored login is gone and the side menu offers the login again.
        main.findViewById(R.id.left_drawer).findViewById(R.id.ll_email).performClick();
        waitFor(() -> current(main) instanceof ProfileFragment);
        ((ProfileFragment) current(main)).buttonLogout.performClick();
        waitFor(() -> true);
        assertFalse(main.isLoggedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_drawer).findViewById(R.id.btn_login).getVisibility());

        // The old password must now fail and the new one succeed, which shows the change took
        // effect on the server.
        assertFalse(logIn(main, "kunde@example.com", "geheim123"));
        assertTrue(logIn(main, "kunde@example.com", "neuesPasswort1"));
        assertTrue(main.isLoggedIn());
    }

    @Test
    public void mismatchedConfirmationIsRefusedBeforeTheServer() {
        MainActivity main = openProfileDetails("leer@example.com", "geheim123");
        current(main).getView().findViewById(R.id.tr_reset_pass).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("change_password_dialog") != null);
        ChangePasswordDialogFragment dialog = (ChangePasswordDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("change_password_dialog");
        dialog.mEdtPassword.setText("neuesPasswort1");
        dialog.mEdtPasswordConf.setText("anderesPasswort");
        dialog.mBtnOk.performClick();
        waitFor(() -> true);
        // The mismatch is reported on the confirmation field, the OK button stays usable, and no
        // profile PUT appears in the request log.
        assertEquals(main.getString(R.string.wrong_password_confirmation), dialog.mEdtPasswordConf.getError().toString());
        assertTrue(dialog.mBtnOk.isEnabled());
        assertTrue(server.requestLog().stream().noneMatch(l -> l.startsWith("PUT /api/v1/profile")));
    }

    @Test
    public void deleteAfterConfirmRemovesAccountAndLogsOut() {
        MainActivity main = openProfileDetails("leer@example.com", "geheim123");

        current(main).getView().findViewById(R.id.tr_delete_acc).performClick();
        waitFor(() -> true);
        // The delete confirmation is a plain Dialog rather than a tagged fragment, so it is taken
        // as the latest shown dialog and its yes button is found by label.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(main.getString(R.string.delete_account_dialog_msg)));
        Button yes = findButton(confirm.getWindow().getDecorView(), main.getString(R.string.delete_account_dialog_yes));
        yes.performClick();

        // Waits first for the server to drop the account, then for the app to log out and leave
        // the details screen.
        waitFor(() -> server.account("leer@example.com") == null);
        waitFor(() -> !main.isLoggedIn() && !(current(main) instanceof ProfileDetailsFragment));
        assertFalse(confirm.isShowing());
        // Logging in with the deleted account's credentials must now fail.
        assertFalse(logIn(main, "leer@example.com", "geheim123"));
    }

    @Test
    public void declinedDeleteKeepsAccount() {
        MainActivity main = openProfileDetails("leer@example.com", "geheim123");
        current(main).getView().findViewById(R.id.tr_delete_acc).performClick();
        waitFor(() -> true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        findButton(confirm.getWindow().getDecorView(), main.getString(R.string.delete_account_dialog_no)).performClick();
        waitFor(() -> true);
        assertFalse(confirm.isShowing());
        // Choosing no leaves the account, the login and the details screen as they were.
        assertNotNull(server.account("leer@example.com"));
        assertTrue(main.isLoggedIn());
        assertTrue(current(main) instanceof ProfileDetailsFragment);
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label,
     * comparing the CharSequence by content. Returns null when no view matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
