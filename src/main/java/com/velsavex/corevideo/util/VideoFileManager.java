/*
 * Process-wide singleton holding the application context. That context supplies the root-folder
 * name for a public storage folder, which getVideoFolder creates and fills with files moved from a
 * folder of the same name under DCIM. copyAsset and copyStream are static and stream an app asset
 * to a file path without touching the singleton.
 */
package com.velsavex.corevideo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.velsavex.corevideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoFileManager {

    private Context context;
    private static VideoFileManager instance;

    /**
     * Double-checked locking creates the instance once; storing the application context rather
     * than the caller's keeps an Activity from being held by the singleton.
     */
    public static VideoFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoFileManager.class) {
                if (instance == null) {
                    instance = new VideoFileManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static VideoFileManager getInstance() {
        return instance;
    }

    private VideoFileManager(Context context) {
        this.context = context;
    }

    public File getVideoFolder() {
        // Public folder named after the app's root folder; files from the old DCIM location are moved into it.

        File videoFolder = Environment.getExternalStoragePublicDirectory(context.getString(R.string.root_folder));
        if (!videoFolder.exists()) {
            // mkdir creates only the last path level, so this fails if the public parent does not
            // exist.
            videoFolder.mkdir();
        }

        File videosInDCIM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.root_folder) + "/Videos/");
        // listFiles returns null when the folder is missing or unreadable, which the null check
        // below covers.
        File[] videosInDCIMFiles = videosInDCIM.listFiles();
        if (videosInDCIM.exists() && videosInDCIMFiles != null) {
            for (File videoInDCIM : videosInDCIMFiles) {
                if (videoInDCIM.exists()) {
                    // renameTo cannot move across filesystems; a failed move is only logged and
                    // the file stays in DCIM.
                    if (videoInDCIM.renameTo(new File(videoFolder, videoInDCIM.getName()))) {
                        Log.d("VideoUtils", "renamed");
                    } else {
                        Log.d("VideoUtils", "rename not successfully.");
                    }
                }
            }
            // Deleting a directory fails while it still holds files, so the old folder survives if
            // any rename failed.
            videosInDCIM.delete();
        }

        return videoFolder;
    }

    /**
     * Failures are printed, not thrown, so callers cannot tell a failed copy from a good one; both
     * streams are closed even after a failure.
     */
    public static void copyAsset(Context context, String fromAssetPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            AssetManager assetManager = context.getAssets();
            in = assetManager.open(fromAssetPath);
            File outFile = new File(toPath);
            out = new FileOutputStream(outFile);
            copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
