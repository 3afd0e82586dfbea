/*
 * Home screen of the video editor app, built on the library's home screen. It sets the share
 * action string, then runs the base initialisation, then adds a divisor. The default and square
 * video modes open this app's SquareMediaActivity, and every other mode falls back to the base
 * routing. A picked video goes to that editor with a timestamp-named .mp4 output path. A video
 * handed in from another app is saved beside its source and closes this screen.
 */
package com.quanonix.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanonix.videolib.HomeBaseActivity;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.util.VideoFileManager;

import java.io.File;

public class HomeActivity extends HomeBaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        // Assigned before super.init, so the base initialisation already sees this action string.
        appAction = "com.quanonix.videoeditor.action.SEND";
        super.init(savedInstanceState);
        addDivisor();
    }

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        // Both modes share one target. Any other tag is resolved by HomeBaseActivity's table.
        switch (tag) {
            case VIDEO_MODE_DEFAULT:
            case VIDEO_MODE_SQUARE:
                c = SquareMediaActivity.class;
                break;
            default:
                c = super.getActivityClass(tag);
                break;
        }
        return c;
    }

    @Override
    protected void goPhotoEditor(String originalPath) {
        if (originalPath != null) {
            // The output name comes from the current timestamp, so each edit gets its own .mp4 in
            // the app's video folder.
            File file = new File(VideoFileManager.getInstance().getVideoFolder(), AppUtils.formatTimestamp() + ".mp4");
            Class<?> clazz = getActivityClass(VIDEO_MODE_SQUARE);
            Intent intent = new Intent(this, clazz);
            intent.putExtra("INTENT_VIDEO_PATH", originalPath);
            intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
            startActivity(intent);
        }
    }

    @Override
    protected void goPhotoEditorForOtherApp(String originalPath) {
        // A null or empty path does nothing. A path to a missing file also does nothing and leaves
        // this screen open.
        if (!TextUtils.isEmpty(originalPath)) {
            File f = new File(originalPath);
            if (f.exists()) {
                // The result goes into the same folder as the incoming video, not the app's video
                // folder.
                File file = new File(f.getParentFile(), AppUtils.formatTimestamp() + ".mp4");
                Class<?> clazz = getActivityClass(VIDEO_MODE_DEFAULT);
                Intent intent = new Intent(this, clazz);
                intent.putExtra("INTENT_VIDEO_PATH", originalPath);
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                intent.putExtra("INTENT_FROM_OTHER_APP", true);
                startActivity(intent);
                // The home screen closes once the editor is launched for another app's video.
                finish();
            }
        }
    }
}
