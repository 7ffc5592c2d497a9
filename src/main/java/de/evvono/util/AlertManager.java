/*
 * Builds and shows the app's dialogs in three ways. The createDialog overloads resolve title and
 * message strings into a DialogMessageCreationObject and pass it to showDialogFragment, which
 * replaces any fragment already shown under the same tag with a new MessageDialogFragment. The
 * notification methods show a SaveDataDialogFragment under fixed tags. showTwoButtonsDialog builds
 * a message and two buttons in code and puts them into a Dialog the caller supplies. Both
 * fragment-based helpers cast the context to WelcomeActivity to reach its support FragmentManager.
 */
package de.evvono.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.fragment.dialog.MessageDialogFragment;
import de.evvono.fragment.dialog.SaveDataDialogFragment;
import de.evvono.fragment.object.DialogMessageCreationObject;

public class AlertManager {

    /**
     *
     * @param dialogMessageCreationObject
     * @param dialog_tag - tag for fragment
     */
    private static void showDialogFragment(
            Context context,
            DialogMessageCreationObject dialogMessageCreationObject,
            String dialog_tag) {
        // Uses -1 for both button names and false for cancel_btn.
        showDialogFragment(context, dialogMessageCreationObject, dialog_tag, -1, -1, false);
    }

    /**
     *
     * @param dialogMessageCreationObject
     * @param dialog_tag - tag for fragment
     * @param positiveBtnName
     * @param negativeBtnName
     * @param cancel_btn
     */
    private static void showDialogFragment(
            Context context,
            DialogMessageCreationObject dialogMessageCreationObject,
            String dialog_tag,
            int positiveBtnName,
            int negativeBtnName,
            boolean cancel_btn) {
        // A null or empty tag falls back to "error_dialog"; every createDialog overload except the
        // tagged one passes null, so those dialogs all share this tag.
        if (TextUtils.isEmpty(dialog_tag))
            dialog_tag = "error_dialog";

        // Throws ClassCastException unless context is a WelcomeActivity.
        FragmentManager fm = ((WelcomeActivity) context).getSupportFragmentManager();
        Fragment previous_fragment = fm.findFragmentByTag(dialog_tag);
        // The earlier fragment with this tag is removed first, so one tag holds at most one
        // dialog; two error messages in quick succession leave only the second visible.
        if (previous_fragment != null)
            fm.beginTransaction().remove(previous_fragment).commit();

        MessageDialogFragment.newInstance(
                dialogMessageCreationObject,
                positiveBtnName,
                negativeBtnName,
                cancel_btn).show(fm, dialog_tag);
    }

    /**
     * Pop up error dialog                           
     * @param msgTitle
     * @param msg
     * @param shoudCloseFragment
     */
    public static void createDialog(Context context, int msgTitle, String msg, boolean shoudCloseFragment) {
        // A msgTitle of -1 selects the generic error title, and any other value must be a valid
        // string resource id. The message text is used as given.
        DialogMessageCreationObject dialogMessageCreationObject = new DialogMessageCreationObject()
                .setTitle((msgTitle == -1) ? context.getString(R.string.dia_title_error) : context.getString(msgTitle))
                .setMsg(msg)
                .setQuit(shoudCloseFragment);

        showDialogFragment(context, dialogMessageCreationObject, null);
    }


    /**
     * Same as the String variant, except the message is resolved from the msgRes string resource.
     */
    public static void createDialog(Context context, int msgTitle, int msgRes, boolean shoudCloseFragment) {
        DialogMessageCreationObject dialogMessageCreationObject = new DialogMessageCreationObject()
                .setTitle((msgTitle == -1) ? context.getString(R.string.dia_title_error) : context.getString(msgTitle))
                .setMsg(context.getString(msgRes))
                .setQuit(shoudCloseFragment);

        showDialogFragment(context, dialogMessageCreationObject, null);
    }

    /**
     * Pop up error dialog
     *
     * @param msgTitle
     * @param msgRes
     * @param dialog_tag - tag for fragment
     */
    public static void createDialog(Context context, int msgTitle, int msgRes, String dialog_tag) {
        // Unlike the other overloads, quit is always set to true and the caller chooses the tag.
        DialogMessageCreationObject dialogMessageCreationObject = new DialogMessageCreationObject()
                .setTitle((msgTitle == -1) ? context.getString(R.string.dia_title_error) : context.getString(msgTitle))
                .setMsg(context.getString(msgRes))
                .setQuit(true);

        showDialogFragment(context, dialogMessageCreationObject, dialog_tag);
    }

    /**
     *
     * @param context
     * @param codeMsg
     * @param msgId
     * @param dialog_tag - tag for fragment
     */
    private static void showAutoclosableMessage(Context context, int codeMsg, int msgId, String dialog_tag) {
        // Unlike showDialogFragment, an existing fragment under the same tag is not removed before
        // the new one is shown.
        FragmentManager fragmentManager = ((WelcomeActivity) context).getSupportFragmentManager();
        SaveDataDialogFragment sddf = SaveDataDialogFragment.newInstance(codeMsg, context.getString(msgId));
        sddf.show(fragmentManager, dialog_tag);
    }

    /**
     * showing information: car is parked notification.
     *
     * @param context current Context
     */
    public static void showParkedNotification(Context context) {
        // The parked and unparked messages share the "parking_dialog" tag.
        showAutoclosableMessage(context, 0, R.string.parking_on_msg, "parking_dialog");
    }

    /**
     * showing information: car is unparked notification.
     *
     * @param context
     */
    public static void showUnparkedNotification(Context context) {
        showAutoclosableMessage(context, 0, R.string.parking_off_msg, "parking_dialog");
    }


    public static void showDeletedSearchNotification(Context context) {
        showAutoclosableMessage(context, 1, R.string.delete_search_msg, "delete_search_dialog");
    }


    public static void showLogoutMessage(Context context) {
        // The code passed differs per caller: 0 for the parking messages, 1 for a deleted search
        // and -1 for logout; SaveDataDialogFragment decides what each code means.
        showAutoclosableMessage(context, -1, R.string.logout_message, "logout_dialog");
    }

    /**
     *
     * @param mContext
     * @param dialog
     * @param msg - message which appear in dialog
     * @param p_btn_name - resource string for positive button close
     * @param p_btn_action - click listener for positive button close
     * @param n_btn_name - resource string for negative button close
     * @param n_btn_action - click listener for negative button close
     */
    public static void showTwoButtonsDialog(final Context mContext, final Dialog dialog, int msg, int p_btn_name, View.OnClickListener p_btn_action, int n_btn_name, View.OnClickListener n_btn_action) {

        // Builds the content top-down: the message text first, then a horizontal row with the
        // positive button left of the negative one. The finished layout is then handed to the
        // dialog.
        LinearLayout ll = createRootView(mContext, mContext.getString(msg));
        LinearLayout ll_btn = createBtnLayout(mContext);

        Button b1 = createButton(mContext, mContext.getString(p_btn_name));
        b1.setOnClickListener(p_btn_action);
        ll_btn.addView(b1);

        Button b2 = createButton(mContext, mContext.getString(n_btn_name));
        b2.setOnClickListener(n_btn_action);
        ll_btn.addView(b2);
        ll.addView(ll_btn);

        showDialog(dialog, ll);
    }

    /**
     * Orientation 1 is vertical and horizontal gravity 1 centers the children. The width, padding
     * and margins are raw pixels, not density-independent units.
     */
    private static LinearLayout createRootView(Context mContext, String msg) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setMinimumWidth(480);
        ll.setOrientation(1);
        ll.setHorizontalGravity(1);
        ll.setPadding(20, 30, 20, 25);

        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(Html.fromHtml(msg));
        // Unit 2 is scaled pixels, so size 19 follows the user's font size setting.
        tv.setTextSize(2,19);
        tv.setGravity(17);
        ll.addView(tv);

        // The cast holds because the params set above are LinearLayout.LayoutParams, a
        // MarginLayoutParams subclass. Setting them again applies the new margins.
        LinearLayout.MarginLayoutParams tv_prm = (LinearLayout.MarginLayoutParams) tv.getLayoutParams();
        tv_prm.bottomMargin = 40;
        tv_prm.topMargin = 10;
        tv.setLayoutParams(tv_prm);
        return ll;
    }

    private static LinearLayout createBtnLayout(Context mContext) {
        LinearLayout ll_btn = new LinearLayout(mContext);
        ll_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_btn.setOrientation(LinearLayout.HORIZONTAL);
        ll_btn.setGravity(17); //CENTER
        return ll_btn;
    }

    private static Button createButton(Context mContext, String txt) {
        Button b = new Button(mContext);
        // A weight of 1.0 on both buttons splits the row's width equally, and two minimum lines
        // give each button at least two lines of height.
        b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        b.setText(txt);
        b.setTextSize(2, 14);
        b.setMinLines(2);
        b.setGravity(17); //CENTER
        return b;
    }


    private static void showDialog(Dialog dialog, LinearLayout ll){
        // requestWindowFeature must come before setContentView, or Android throws. Dropping the
        // title leaves the built layout as the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll);
        dialog.show();
    }

}
