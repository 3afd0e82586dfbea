/*
 * Resolves the Uri carried by an incoming intent or a picker result to a string path. Web Uris
 * pass through as text, file Uris give their path, and content Uris are looked up in the media
 * _data column through the ContentResolver. Every case it cannot resolve yields null, so callers
 * must check for it.
 */
package com.velsavex.corephoto.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Turns the Uris that intents and pickers hand over into file paths.
 */
public class IntentUtils {
    /**
     * All lower case, since isImagePath compares them against the lower-cased path.
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    /**
     * Path of the file an ACTION_SEND, ACTION_EDIT or ACTION_VIEW intent carries: EXTRA_STREAM
     * first, else the data Uri. An http or https Uri is returned as the URL itself, which the
     * caller downloads; null when the intent carries no usable Uri.
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        // A shared stream wins over the data Uri when an intent carries both.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            uri = intent.getData();
        }
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // The scheme test here ignores case, unlike the exact matches in getPathFromUri.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return uri.toString();
        }
        return getPathFromUri(context, uri);
    }

    /**
     * Path of the file picked through ACTION_GET_CONTENT, read from the result's data Uri; null when
     * there is no result data or it cannot be resolved.
     */
    public static String getPath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return getPathFromUri(context, data.getData());
    }

    /**
     * file: Uris (or Uris without a scheme) give their path; content: Uris are looked up in the
     * ContentResolver's _data column. Returns null for other schemes or when the lookup fails.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A scheme-less Uri, such as one parsed from "/sdcard/a.jpg", is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        return queryDataColumn(context, uri);
    }

    /**
     * Decides by the file extension, ignoring case: .jpg, .jpeg, .png, .bmp, .gif and .webp count
     * as images, anything else (e.g. .mp4) does not.
     */
    public static boolean isImagePath(String path) {
        // Locale.US keeps the lowering independent of the device language, so "IMG_1.JPG" becomes
        // "img_1.jpg" and matches ".jpg". The path must not be null.
        String lowerPath = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lowerPath.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the _data column of the first matching row; null when there is no row, the column is
     * empty or the provider refuses the query.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            // Only the _data column is requested. getColumnIndexOrThrow raises
            // IllegalArgumentException when the provider lacks that column, and the catch turns it
            // into a null result.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
