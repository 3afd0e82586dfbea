package com.quanonix.videolib;

import static com.quanonix.videolib.PhotoPickerTest.cell;
import static com.quanonix.videolib.PhotoPickerTest.gridCount;
import static com.quanonix.videolib.PhotoPickerTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import device.MediaStoreProvider;

/** The video picker over the device's media store: Movies (v1 newest, v2) and a photo in Camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private String v1, v2, photo;

    @Before
    public void setUp() throws Exception {
        File movies = storage.newFolder("Movies");
        v1 = file(movies, "v1.mp4", 2);
        v2 = file(movies, "v2.mp4", 1);
        photo = file(storage.newFolder("Camera"), "p.jpg", 3);
        MediaStoreProvider.root = storage.getRoot();
        Robolectric.setupContentProvider(PhotoPickerTest.Store.class, MediaStoreProvider.AUTHORITY);
    }

    private static String file(File dir, String name, int age) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(1_700_000_000_000L + age * 60_000L);
        return f.getAbsolutePath();
    }

    @Test
    public void listsTheVideosPreviewsOneAndReturnsThePick() {
        Activity picker = open(MultiVideoSelectorActivity.class, new Intent("ACTION_PICK").putExtra("INTENT_MULTIPLE_PICK_TYPE", 1));
        assertEquals(1, gridCount(picker));
        assertEquals("Movies", ((TextView) cell(picker, 0).findViewById(R.id.item_name_tv)).getText().toString());
        cell(picker, 0).performClick();
        assertEquals(2, gridCount(picker));

        cell(picker, 1).findViewById(R.id.item_preview_iv).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(v2, shadowOf((android.widget.VideoView) preview.findViewById(R.id.play_vv)).getVideoURIString());
        preview.dismiss();

        cell(picker, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{v1}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void withPhotosTooForwardsVideosAndPhotosTogether() {
        Intent intent = new Intent("ACTION_MULTIPLE_PICK").putExtra("INTENT_MULTIPLE_PICK_TYPE", 0)
                .putExtra("ACTION_FORWARD_ACTIVITY", VideoPlayerActivity.class);
        Activity picker = open(MultiVideoSelectorActivity.class, intent);
        assertEquals(2, gridCount(picker));
        cell(picker, 1).performClick();
        cell(picker, 1).performClick();
        picker.onBackPressed();
        cell(picker, 0).performClick();
        cell(picker, 0).performClick();
        picker.findViewById(R.id.footer_count_btn).performClick();
        Intent forward = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), forward.getComponent().getClassName());
        assertArrayEquals(new String[]{v2, photo}, forward.getStringArrayExtra("INTENT_PATHS"));
    }
}
