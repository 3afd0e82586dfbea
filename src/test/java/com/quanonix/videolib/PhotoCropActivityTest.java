/*
 * Tests the crop screen on a blank 400×300 JPEG written into a temporary folder. `open` passes the
 * input and output paths and returns the set-up activity. Each test then picks a ratio or cancels,
 * and checks the result code and the output file on disk. The folder rule removes every file after
 * each test, so nothing carries over between tests.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Crop a photo at a chosen ratio; done writes the out path, cancel writes nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoCropActivity open(File out) throws Exception {
        File in = folder.newFile("in.jpg");
        try (FileOutputStream os = new FileOutputStream(in)) {
            // The image is blank; only its size matters to the checks.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Intent intent = new Intent().putExtra("INTENT_IN_PATH", in.getAbsolutePath())
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        return Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
    }

    @Test
    public void doneSavesTheFramedPartAtTheChosenRatio() throws Exception {
        File out = new File(folder.getRoot(), "out.jpg");
        PhotoCropActivity crop = open(out);
        crop.findViewById(R.id.r16_9_iv).performClick();
        crop.findViewById(R.id.action_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, so the bitmap comes back null while `outWidth` and `outHeight`
        // are filled in.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), o);
        // The largest 16:9 box inside 400×300 is full width: 400 × 9 / 16 = 225 high.
        assertEquals(400, o.outWidth);
        assertEquals(225, o.outHeight);
    }

    @Test
    public void freeCropWithoutRotationSavesTheWholePicture() throws Exception {
        File out = new File(folder.getRoot(), "out.jpg");
        PhotoCropActivity crop = open(out);
        // A free ratio with no rotation keeps the frame on the whole picture, so the output keeps
        // all 400×300 pixels.
        crop.findViewById(R.id.r_free_iv).performClick();
        crop.findViewById(R.id.action_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        File out = new File(folder.getRoot(), "out.jpg");
        PhotoCropActivity crop = open(out);
        crop.findViewById(R.id.action_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Cancel must not create the output file at all, not even an empty one.
        assertFalse(out.exists());
    }
}
