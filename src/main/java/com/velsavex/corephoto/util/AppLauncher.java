/*
 * Starts other apps and hands them a photo or video file, or sends the user to the store page for
 * an app. launchEditor maps a button id to a target package, and launchWithFile and
 * launchWithFallback then either send the file to that package's custom SEND action or open the
 * package's launcher activity. When that start fails, a promo dialog for the package is shown
 * instead. openStorePage and openAppOrStore open the market URI and fall back to the web store
 * page when no activity handles it.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.NativeAdViews;

import java.io.File;

public class AppLauncher {
    /**
     * Maps an editor button id to its target package; an id matching none of the branches does
     * nothing.
     */
    public static void launchEditor(Activity activity,File file,int editorId)
    {
        if (editorId == R.id.btn_editor_adjust) {
            launchWithFile(activity,file,"com.velsavex.photoeditor");
        } else if (editorId == R.id.btn_editor_square) {
            launchWithFile(activity,file,"com.velsavex.squarephoto");
        } else if (editorId == R.id.btn_editor_mirror) {
            launchWithFile(activity,file,"com.velsavex.mirrorphoto");
        } else if (editorId == R.id.btn_editor_pip) {
            launchWithFile(activity,file,"com.velsavex.pip");
        } else if (editorId == R.id.btn_editor_mirrorblur) {
            launchWithFile(activity,file,"com.velsavex.mirrorblur");
        } else if (editorId == R.id.btn_editor_blurcamera) {
            launchWithFile(activity,file,"com.velsavex.blurcamera");
        } else if (editorId ==R.id.btn_editor_blendercamera) {
            launchWithFile(activity,file,"com.velsavex.blendercamera");
        } else if (editorId == R.id.btn_editor_squarevideo) {
            launchWithFile(activity,file,"com.velsavex.squarevideo");
        } else if (editorId ==R.id.btn_editor_videocollage) {
            launchWithFile(activity,file,"com.velsavex.videocollage");
        }
    }

    public static void launchWithFile(Activity activity, File file,
                                      String packageName) {
        // The slideshow package gets its file through the "com.videolib" action prefix rather than
        // its own name; without a file it is launched like any other package.
        if (packageName.equals("com.velsavex.photoslideshow")) {
            if (file != null) {
                try {
                    sendFileToApp(activity, file, "com.videolib");
                } catch (Exception e) {
                    e.printStackTrace();
                    // This call is not wrapped, so an exception from the promo dialog reaches the
                    // caller, unlike in launchWithFallback.
                    showAdDialog(activity, packageName);
                }
            } else {
                launchWithFallback(activity, null,
                        "com.velsavex.photoslideshow");
            }
        } else {
            launchWithFallback(activity, file, packageName);
        }
    }

    /**
     * Any failure, such as a missing package or no activity for the action, falls back to the
     * promo dialog; exceptions from the dialog itself are only printed.
     */
    private static void launchWithFallback(Activity activity, File file,
                                           String packageName) {
        if (file != null) {
            try {
                sendFileToApp(activity, file, packageName);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    showAdDialog(activity, packageName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                launchPackage(activity, packageName);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    showAdDialog(activity, packageName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Throws when the package is not installed, which is what drives the promo dialog fallback; an
     * installed package with no launch intent is silently ignored.
     */
    public static void launchPackage(Context context, String packageName) throws Exception
    {
        if (!AppUtils.isPackageInstalled(packageName,context)) {
            Exception ex = new Exception("The app not installed");
            throw ex;
        } else {
            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i != null) {
                i.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                context.startActivity(i);
            }
        }
    }

    /**
     * The action name is the package name plus ".action.SEND", so package "a.b" gets
     * "a.b.action.SEND". The receiver reads the absolute path from the "INTENT_FILE" key inside
     * the "INTENT_BUNDLE" bundle. startActivity throws ActivityNotFoundException when no app
     * declares that action, and the callers above depend on that.
     */
    public static void sendFileToApp(Activity activity,File file,String packageName) {
        Intent intent = new Intent(packageName + ".action.SEND");
        intent.setType("text/plain");

        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", file.getAbsolutePath());
        intent.putExtra("INTENT_BUNDLE", bundle);// single file only
        activity.startActivity(intent);

    }

    /**
     * Shows the promo view for the package in a dialog stretched to full screen width.
     */
    public static void showAdDialog(Activity activity,String packageName) {
        View adView = NativeAdViews.createPromoAppView(activity,
                packageName, null);
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(adView, false).show();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The current attributes are copied first so that only width and height change.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // Color 0 is fully transparent, so only the promo view itself is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static void openStorePage(Activity activity,String packageId) {
        try {
            // The market scheme needs a store app; without one, ActivityNotFoundException switches
            // to the web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException exp) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageId)));
        }
    }

    public static void openAppOrStore(Activity activity,String packageId)
    {
        // When the app is not installed the store page opens, otherwise its launcher activity
        // starts; a null launch intent does nothing.
        if (!AppUtils.isPackageInstalled(packageId,activity)) {
            try {
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
            }
        } else {
            PackageManager manager = activity.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageId);
            if (i != null) {
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                activity.startActivity(i);
            }
        }
    }
}
