/*
 * Decides when to invite the user to rate the app and runs the dialog chain that follows. Parking
 * a car and saving a search each bump their own counter in the "apprater" preferences. Once a
 * counter reaches its threshold, every further event schedules a first dialog after a one-second
 * pause. Its buttons lead either to a store-review dialog or to a feedback-mail dialog. Any button
 * on that second dialog sets the don't-show flag, which stops all counting and prompting. The
 * editor opened by the counting method is passed through the chain and reused to store that flag.
 */
package de.evvono.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import de.evvono.R;

public class AppRater {

    private final static String APP_PNAME = "de.evvono";// Package Name

    private final static String DONT_SHOW_PARAM = "dontshowagain";

    private final static int PARCKED_CAR_UNTIL_PROMPT = 3;
    private final static int SAVED_SEARCH_UNTIL_PROMPT = 2;

    /**
     * Gets the RatePrefs
     * @param mContext
     * @return
     */
    private static SharedPreferences getRatePreferences(Context mContext) {
        // Mode 0 keeps the preferences private to the app.
        return mContext.getSharedPreferences("apprater", 0);
    }

    /**
     * Gets the value of the "don't show again" flag
     * @param prefs
     * @return true if the rate dialog should not be shown again
     */
    private static boolean isRateDisabled(SharedPreferences prefs) {
        return prefs.getBoolean(DONT_SHOW_PARAM, false);
    }

    public static boolean isRateWillShown(Context mContext) {
        SharedPreferences prefs = getRatePreferences(mContext);
        // True only when the parking counter equals the threshold exactly; counts of 2 or 4 return
        // false, even though carParcked prompts at 4 as well.
        return !isRateDisabled(prefs) && prefs.getLong("parcked_car_count", 0) == PARCKED_CAR_UNTIL_PROMPT;
    }

    public static void carParcked(final Context mContext) {
        SharedPreferences prefs = getRatePreferences(mContext);
        // Once the don't-show flag is set, nothing is counted and no dialog is scheduled.
        if (!isRateDisabled(prefs)) {
            SharedPreferences.Editor editor = prefs.edit();

            // Increment parked car counter
            long parcked_car_count = prefs.getLong("parcked_car_count", 0) + 1;
            // Starting from 0, the third call stores 3, which meets the threshold and schedules
            // the prompt; the fourth and later calls prompt again until the flag is set.
            editor.putLong("parcked_car_count", parcked_car_count);

            // Show the rate dialog once the threshold is reached
            if (parcked_car_count >= PARCKED_CAR_UNTIL_PROMPT) {

                makePauseBeforeRate(mContext, editor);
            }
            // Committed right away, before the timer fires, so the new count is saved even if the
            // dialog is never answered.
            editor.commit();
        }
    }

    public static void searchSaved(final Context mContext) {
        SharedPreferences prefs = getRatePreferences(mContext);
        if (!isRateDisabled(prefs)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Kept apart from the parking counter: the second saved search prompts, whatever the
            // parking count is.
            long saved_search_count = prefs.getLong("saved_search_count", 0) + 1;
            editor.putLong("saved_search_count", saved_search_count);

            if (saved_search_count >= SAVED_SEARCH_UNTIL_PROMPT) {
                makePauseBeforeRate(mContext, editor);
            }
            editor.commit();
        }
    }

    private static void makePauseBeforeRate(final Context mContext, final SharedPreferences.Editor editor) {
        // The total and the tick interval are both 1000 ms, so onFinish shows the dialog once
        // after about a second.
        new CountDownTimer(1000, 1000) { //pause before show invitation
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                // Show Dialog alert
                showNewRateDialog(mContext, editor);
            }
        }.start();
    }

    /**
     * First step of the chain. The positive button opens the review dialog and the negative one
     * opens the feedback dialog. Neither sets the flag, so closing this dialog any other way
     * leaves prompting active for the next qualifying event.
     */
    private static void showNewRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);

        View.OnClickListener p_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showReviewDialog(mContext, editor);
            }
        };

        View.OnClickListener n_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showFeedbackDialog(mContext, editor);
            }
        };

        AlertManager.showTwoButtonsDialog(
                mContext,
                dialog,
                R.string.app_rate_new_invitation,
                R.string.app_rate_btn_love,
                p_btn_action,
                R.string.app_rate_btn_want_better,
                n_btn_action);
    }

    private static void showReviewDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);

        View.OnClickListener p_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store listing through a market: URI; if no app handles it, the
                    // exception is caught and a toast is shown.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + APP_PNAME)));
                } catch (Exception e) {
                    Toast.makeText(
                            mContext,
                            "Es sind keine installierten anwendungen für diese aktion",
                            Toast.LENGTH_SHORT).show();
                }
                // The flag is set whether or not the store could be opened.
                dontShowAgain(editor);
                dialog.dismiss();
            }
        };

        View.OnClickListener n_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dontShowAgain(editor);
                dialog.dismiss();
            }
        };

        AlertManager.showTwoButtonsDialog(
                mContext,
                dialog,
                R.string.app_rate_review_invitation,
                R.string.app_rate_btn_review,
                p_btn_action,
                R.string.app_rate_btn_no,
                n_btn_action);
    }

    private static void showFeedbackDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);

        View.OnClickListener p_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set after sendEmail returns, even if no mail client was found.
                sendEmail(mContext);
                dontShowAgain(editor);
                dialog.dismiss();
            }
        };

        View.OnClickListener n_btn_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dontShowAgain(editor);
                dialog.dismiss();
            }
        };

        AlertManager.showTwoButtonsDialog(
                mContext,
                dialog,
                R.string.app_rate_feedback_invitation,
                R.string.app_rate_btn_feedback,
                p_btn_action,
                R.string.app_rate_btn_no,
                n_btn_action);
    }
    /**
     * Sets the flag in prefs to not show dialog again for user
     * @param editor Editor
     */
    private static void dontShowAgain(SharedPreferences.Editor editor) {
        // commit writes the flag synchronously; a null editor is skipped.
        if (editor != null) {
            editor.putBoolean(DONT_SHOW_PARAM, true);
            editor.commit();
        }
    }

    public static void sendEmail(final Context mContext) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle mail, and the recipient
        // comes from the feedback_email string resource.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { mContext.getString(R.string.feedback_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, "PKW.de Android Feedback");
        try {
            mContext.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, mContext.getString(R.string.msg_eml_client_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
