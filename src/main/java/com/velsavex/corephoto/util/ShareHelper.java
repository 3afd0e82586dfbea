/*
 * Shares a photo file with one social app or through the system chooser. Most methods build an
 * ACTION_SEND intent carrying a file URI and the caption string, while Facebook and Messenger go
 * through their SDKs. When the target app is missing or the intent fails, a toast tells the user,
 * except for Messenger, whose failures are not handled here.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.velsavex.corephoto.PhotoPreviewActivity2;
import com.velsavex.corephoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Checks that Instagram is installed first, then shows a dialog with the caption; its positive
     * button copies the caption and shares.
     */
    public static void shareToInstagram(Activity activity, File photoFile)
    {
        if (AppUtils.isPackageInstalled("com.instagram.android",activity)) {
            String title = activity.getString(R.string.title_get_more_likes);
            final String content = activity.getString(R.string.instagram_tag);

            new MaterialDialog.Builder(activity)
                    .title(title)
                    .positiveText(activity.getString(R.string.copy_and_share))
                    .content(content)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Uses the dialog's input text when it has an input field, otherwise
                            // the caption string.
                            if (dialog.getInputEditText() != null) {
                                copyAndShareInstagram(activity, photoFile, dialog.getInputEditText().getText().toString());
                            } else {
                                copyAndShareInstagram(activity, photoFile, content);
                            }
                        }
                    })
                    .show();
        } else {
            AppUtils.showToast(activity,"Instagram not installed.");
        }
    }

    /**
     * Puts the text on the clipboard, using it as both label and content, and sends the photo to
     * Instagram only. A failed start gives the not-installed toast.
     */
    private static void copyAndShareInstagram(Activity activity,File photoFile,String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);

        Uri uri = Uri.fromFile(photoFile);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setPackage("com.instagram.android");
        try {
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showToast(activity,"Instagram not installed.");
        }

    }

    /**
     * Looks up every activity that accepts an image/jpeg send and keeps those whose package name,
     * lowercased, starts with "com.twitter.android". Any exception also gives the not-installed
     * toast.
     */
    public static void shareToTwitter(Activity activity,File photoFile)
    {
        try {
            Uri uri = Uri.fromFile(photoFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");

            // The query uses sendIntent, which has no extras, so it only selects the handlers; the
            // intents that get launched are built per match below.
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(sendIntent, 0);
            if (!resInfo.isEmpty()) {
                List<Intent> targetIntentList = new ArrayList<Intent>();
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        Intent targeted = new Intent(Intent.ACTION_SEND);
                        targeted.setType("image/jpeg");
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                        targeted.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
                        targeted.setPackage(info.activityInfo.packageName);
                        targetIntentList.add(targeted);
                    }
                }
                if (targetIntentList.size() > 0) {
                    // The first match becomes the chooser's main intent and the rest go in as
                    // extra initial entries. With two matches, the chooser gets one main intent
                    // and one extra.
                    Intent chooserIntent = Intent.createChooser(targetIntentList.remove(0), "Share Photo");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntentList.toArray(new Parcelable[0]));
                    activity.startActivity(chooserIntent);
                } else {
                    AppUtils.showToast(activity,"Twitter not installed.");
                }

            } else {
                AppUtils.showToast(activity,"Twitter not installed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity,"Twitter not installed.");
        }
    }

    public static void shareToFacebook(Activity activity,File photoFile) {
        Uri uri = Uri.fromFile(photoFile);

        // The file URI is passed as the photo's image URL.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareDialog.show(activity, content);
        } else {
            // On failure the busy overlay is hidden when the caller is PhotoPreviewActivity2, so
            // it does not stay up after the toast.
            if (activity instanceof PhotoPreviewActivity2)
                ((PhotoPreviewActivity2) activity).hideBusyLayer();
            AppUtils.showToast(activity,"Facebook not installed.");
        }
    }

    public static void shareToWhatsapp(Activity activity,File photoFile) {
        Uri uri = Uri.fromFile(photoFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
        // Restricting the intent to one package makes the chooser list only WhatsApp's activities;
        // starting it with no handler throws and gives the toast.
        shareIntent.setPackage("com.whatsapp");
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity,"Whatsapp not installed on your device.");
        }
    }

    public static void shareToMessenger(Activity activity,File photoFile) {
        final String mimeType = "image/jpeg";
        Uri uri = Uri.fromFile(photoFile);
        ShareToMessengerParams shareToMessengerParams =
                ShareToMessengerParams.newBuilder(uri, mimeType)
                        .build();
        // The value is passed to MessengerUtils as the request code.
        int REQUEST_CODE_SHARE_TO_MESSENGER = 101;
        MessengerUtils.shareToMessenger(
                activity,
                REQUEST_CODE_SHARE_TO_MESSENGER,
                shareToMessengerParams);
    }

    /**
     * Shows the system chooser with every app that accepts a JPEG send, carrying the same caption.
     */
    public static void shareGeneric(Activity activity, File photoFile)
    {
        Uri uri = Uri.fromFile(photoFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity,"Instagram not installed on your device.");
        }
    }
}
