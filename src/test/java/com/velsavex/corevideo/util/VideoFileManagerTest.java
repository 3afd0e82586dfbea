/*
 * Checks that VideoFileManager's video folder is the public storage folder named VideoEditor, and
 * that asking for that folder moves files out of the older DCIM/VideoEditor/Videos folder.
 */
package com.velsavex.corevideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The output folder that every render and the gallery share. */
@RunWith(RobolectricTestRunner.class)
public class VideoFileManagerTest {

    @Test
    public void videoFolderIsTheAppsPublicFolderAndTakesInTheOldDcimVideos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoEditor/Videos");
        // mkdirs returning true shows the old folder is made here, so the file found in the new
        // folder later came from it.
        assertTrue(old.mkdirs());
        assertTrue(new File(old, "a.mp4").createNewFile());

        File folder = VideoFileManager.getInstance(context).getVideoFolder();

        assertEquals(Environment.getExternalStoragePublicDirectory("VideoEditor"), folder);
        assertTrue(new File(folder, "a.mp4").isFile());
        // The old folder is removed, not just emptied.
        assertFalse(old.exists());
    }
}
