/*
 * Static helpers that start outside activities for the running app: its store page, an e-mail
 * draft, a share chooser and an Instagram hashtag page. Each builds a view, send or sendto intent
 * from the package name or a string resource and starts it from the given activity. The store and
 * Instagram helpers retry with a plain web intent when no app takes the first one.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velsavex.corephoto.R;

/**
 * Links behind the home screen's rate, feedback, share and Instagram entries. They all concern
 * the running app, found through activity.getPackageName().
 */
public class FollowLinks {
    /**
     * Passed to Intent.setPackage so the first hashtag intent can only resolve to the Instagram
     * app.
     */
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Same as openRatePage.
     */
    public static void rateApp(Activity activity) {
        openRatePage(activity);
    }

    /**
     * Opens the app's store page in the market app, or the Play Store web page when no market
     * app is installed.
     */
    public static void openRatePage(Activity activity) {
        String packageId = activity.getPackageName();
        // When no app handles the market: scheme, startActivity throws ActivityNotFoundException
        // and the catch opens the web page. That second start is outside the try, so a missing
        // browser passes the exception on to the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException exp) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getWebStoreUrl(activity))));
        }
    }

    /**
     * Opens an e-mail draft whose subject names the app and its version. The project has no
     * feedback address, so the user fills in the recipient.
     */
    public static void openFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto: Uri limits the choice to e-mail apps. For example, app
        // name "Photo" and version "1.2" give the subject "Photo 1.2 feedback".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(activity) + " "
                + AppUtils.getPackageInfo(activity).versionName + " feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, "No e-mail app installed.");
        }
    }

    /**
     * Shares the app's Play Store link as plain text through the system chooser.
     */
    public static void openShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(activity));
        intent.putExtra(Intent.EXTRA_TEXT, getWebStoreUrl(activity));
        // createChooser shows the app list every time, even when the user has set a default app
        // for plain text.
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    /**
     * Opens the Instagram page of the app's hashtag (the first tag of R.string.instagram_tag,
     * e.g. "#VideoEditor" gives instagram.com/explore/tags/VideoEditor/), in the Instagram app
     * when it is installed, else in the browser.
     */
    public static void openInstagram(Activity activity) {
        // Takes the first whitespace-separated word and drops every '#', so "  #Collage #Photo "
        // becomes "Collage". Uri.encode then percent-escapes any character that is not allowed in
        // a path segment.
        String tag = activity.getString(R.string.instagram_tag).trim().split("\\s+")[0].replace("#", "");
        Uri uri = Uri.parse("https://www.instagram.com/explore/tags/" + Uri.encode(tag) + "/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(INSTAGRAM_PACKAGE);
        // With setPackage set, the start fails with ActivityNotFoundException when Instagram is
        // missing. The retry sends the same Uri without a package, so any browser can take it.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Same as openInstagram: the project names no Instagram account, so the app's hashtag page
     * stands in for a profile.
     */
    public static void openInstagramProfile(Activity activity) {
        openInstagram(activity);
    }

    /**
     * Web store address, shared by the rate fallback and the share text.
     */
    private static String getWebStoreUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
