/*
 * Lists the files of the root folder for the gallery and keeps what the video player sends back.
 * populateFiles refills filesWithAd. onActivityResult stores the player's file and editor type in
 * protected fields for subclasses.
 */
package com.velsavex.corevideo;

import android.content.Intent;

import com.velsavex.corephoto.GalleryActivity2;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;
import java.util.List;

/**
 * The gallery of the app's outputs: the videos and the photos of the root folder, newest first.
 * A video is handed to the player; the file and editor type the player returns are kept for the
 * subclass to act on when it resumes.
 */
public class BaseGalleryActivity extends GalleryActivity2 {
    protected static final int REQ_PLAYER = 101;
    private static final String VIDEO_TYPE = ".mp4";

    /** The file the player asked to edit; null when there is none. */
    protected File fileToEdit;
    /** The editor the player asked for: 101 square video, 102 video collage. */
    protected int editorType;

    @Override
    protected void populateFiles() {
        filesWithAd.clear();
        List<File> files = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), null);
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so "clip.MP4" is left out; the second suffix
                // comes from getFileType.
                if (file.getName().endsWith(VIDEO_TYPE) || file.getName().endsWith(getFileType())) {
                    filesWithAd.add(file);
                }
            }
        }
    }

    protected void goPlayerActivity(File file) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled player or a missing result intent leaves fileToEdit and
        // editorType as they were.
        if (requestCode == REQ_PLAYER && resultCode == RESULT_OK && data != null) {
            fileToEdit = (File) data.getSerializableExtra("INTENT_FILE");
            editorType = data.getIntExtra("INTENT_EDITOR_TYPE", 0);
        }
    }
}
