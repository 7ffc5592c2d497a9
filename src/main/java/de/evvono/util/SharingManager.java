/*
 * Static actions that share a Result's name and URL by email, a Facebook link dialog, a
 * microblogging app or its web fallback, a messaging app, SMS, or the clipboard. Each action casts
 * the context to WelcomeActivity and logs an analytics click. All but the microblog share also
 * restore the orientation listener up front. Beyond that, each does nothing when the Result is
 * null, except that the clipboard toast still shows. Before an intent is aimed at an app's
 * package, the package manager is checked for that app. Missing handlers are reported with toasts.
 */
package de.evvono.util;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.data.Image;
import de.evvono.api.data.Result;
import de.evvono.fragment.ResultDetailFragment;
import de.evvono.util.twitter_helper.TwittSharing;

import java.io.File;

public class SharingManager {

    private static boolean isWhatsappAppOnTheBoard(Context context) {
        return checkPackage(context, "com.whatsapp");
    }

    private static boolean isTwitterAppOnTheBoard(Context context) {
        return checkPackage(context, "com.twitter.android");
    }

    /**
     * A package counts as present only if it is installed and enabled. NameNotFoundException means
     * it is not installed, so the result is false.
     */
    private static boolean checkPackage(Context context, String appPackage) {
        boolean installed = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(appPackage, 0);
            installed = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * The context must be a WelcomeActivity, or the cast throws ClassCastException. The
     * message/rfc822 type narrows the chooser to mail handlers. When no handler exists,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public static void shareWithEmail(Result r, Context context) {
        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_email));
        activity.restoreOrientationListener();

        if (r != null) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_SUBJECT, "Schau dir den " + r.getName() + " auf Carportal.example an!");
            i.putExtra(Intent.EXTRA_TEXT, "Hallo!\n\nSchau dir den " + r.getName() + " auf Carportal.example an!\n" + r.getUrl());
            try {
                context.startActivity(Intent.createChooser(i, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, context.getString(R.string.msg_eml_client_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareWithFacebook(Result r, Context context, ShareDialog shareDialog) {

        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_facebook));
        activity.restoreOrientationListener();

        if (r != null) {
            Fragment fragment = activity.getVisibleFragment(null);

            // Sharing goes ahead only when the visible fragment is a ResultDetailFragment, which
            // supplies the image index, and the dialog can show link content. Otherwise nothing
            // happens.
            if (fragment instanceof ResultDetailFragment && ShareDialog.canShow(ShareLinkContent.class)) {
                // The image is the full-size URL at the detail fragment's current image index, or
                // null when the result has no images. The description is stripped of HTML markup
                // before sharing.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(r.getName())
                        .setContentDescription(Html.fromHtml(r.getDescription()).toString())
                        .setContentUrl(Uri.parse(r.getUrl()))
                        .setImageUrl(r.getImages() != null && r.getImages().size() > 0 ? Uri.parse(((Image) r.getImages().get(((ResultDetailFragment) fragment).getCurrentImgNo())).getFull()) : null)
                        .build();

                shareDialog.show(content);
            }
        }
    }

    public static void shareWithTwitter(final Result r, final Context context) {
        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_twitter));

        if (r != null) {

        // With the app installed, the text goes straight to its package. Otherwise a web share
        // through TwittSharing is used, and only from a detail screen.
        if(SharingManager.isTwitterAppOnTheBoard(context)) {
            activity.restoreOrientationListener();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, r.getName() + "\n" + r.getUrl());
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.twitter.android");
            context.startActivity(sendIntent);
        } else {
            final Fragment fragment = activity.getVisibleFragment(null);
            // The orientation listener is locked here rather than restored, so orientation changes
            // are held off while the fallback share runs.
            if (fragment instanceof ResultDetailFragment) {
                ((ResultDetailFragment) fragment).lockOrientationListener();

                final TwittSharing twitt = new TwittSharing(activity, context.getString(R.string.twit_consumer_key), context.getString(R.string.twit_secret_key));

                if(r.getImages() != null && r.getImages().size() > 0) {
                    // The current image bitmap is saved to a file off the UI thread. The share
                    // call is posted back to the UI thread once the file exists.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final File img = FileIO.saveBitmapToFile(((ResultDetailFragment) fragment).getCurrentImg());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    twitt.shareToTwitter(r.getName() + "\n" + r.getUrl(), img);
                                }
                            });
                        }
                    }).start();

                } else {
                    // Without images, the text is shared with a null file and no background work.
                    twitt.shareToTwitter(r.getName() + "\n" + r.getUrl(), null);
                }
            }
        }
        }
    }

    public static void shareWithWhatsapp(Result r, Context context) {

        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_whatsapp));
        activity.restoreOrientationListener();

        if (r != null) {
            // The intent is aimed at the package only when the app is installed. Otherwise a
            // not-installed toast is shown instead of a chooser.
            if(SharingManager.isWhatsappAppOnTheBoard(context)) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Carportal.example - " + r.getName() + "\n" + r.getUrl());
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                context.startActivity(sendIntent);
            } else {
                Toast.makeText(context, context.getString(R.string.msg_whatsapp_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareWithSMS(Result r, Context context) {
        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_sms));
        activity.restoreOrientationListener();

        if(r != null) {
            final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            // The smsto: URI and the SMS directory type pick a messaging app, and the text goes in
            // the sms_body extra.
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("sms_body", "Carportal.example - " + r.getName() + "\n" + r.getUrl());

            try{
                context.startActivity(smsIntent);
            }catch (android.content.ActivityNotFoundException ex){
                Toast.makeText(context, context.getString(R.string.msg_sms_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void putToClipboard(Result r, Context context) {
        final WelcomeActivity activity = (WelcomeActivity) context;
        activity.sendUiClickedAnalytics(context.getString(R.string.analytics_share_copy));
        activity.restoreOrientationListener();

        if (r != null) {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the URL is copied, under a fixed label. The name is left out.
            ClipData clip = ClipData.newPlainText("car", r.getUrl());
            clipboard.setPrimaryClip(clip);
        }
        // The copied toast is shown whether or not r was null.
        Toast.makeText(context, context.getString(R.string.msg_link_copied), Toast.LENGTH_SHORT).show();
    }

}
