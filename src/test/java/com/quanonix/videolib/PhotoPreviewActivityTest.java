/*
 * Tests the screen shown after an edit. The test writes a real 40x30 JPEG so the preview has an
 * image to decode and show. It then taps gift, Facebook share and Done in turn on one activity,
 * checking the started activity, the toast, and the result Done returns.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** After an edit: the saved photo, its share buttons, the gift list and Done. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
    /**
     * A fresh folder is made for each test and deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheSavedPhotoAndDoneClosesTheEditorsToo() throws Exception {
        File photo = folder.newFile("saved.jpg");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // A real encoded JPEG, unlike an empty file, gives the preview something it can
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The saved file's path reaches the preview through INTENT_OUT_PATH.
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                new Intent().putExtra("INTENT_OUT_PATH", photo.getAbsolutePath())).setup().get();
        // The casts fail if the image view holds anything other than a BitmapDrawable.
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photo_iv)).getDrawable()).getBitmap());

        preview.findViewById(R.id.btn_gift).performClick();
        assertEquals(GiftActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // No Facebook app here: the busy layer goes away again and the user is told.
        preview.findViewById(R.id.btn_facebook).performClick();
        // process_tv is the busy layer; it is hidden again after the share attempt fails.
        assertEquals(View.GONE, preview.findViewById(R.id.process_tv).getVisibility());
        assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.action_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The extra defaults to false, so this passes only if Done set it to true.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
    }
}
