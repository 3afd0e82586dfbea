/*
 * Tests the gallery against a public storage folder that is seeded before each test with two
 * photos, two videos and a text file. `setUp` clears the static `shouldRefresh` flag. Because the
 * flag outlives activities, a test that sets it depends on this reset for the next test. `open`
 * builds the activity and idles the main looper so that loading posted there finishes before the
 * grid is read. `tap` clicks a grid entry through the adapter's own view for that position.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.velsavex.corevideo.BaseGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The gallery of the app's videos and photos, and what it does with each. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = Environment.getExternalStoragePublicDirectory("VideoEditor");
        folder.mkdirs();
        // The names fix the newest-first order the tests expect. The text file is neither photo
        // nor video and must be left out.
        for (String name : new String[]{"20260101.jpg", "20260102.mp4", "20260103.jpg", "20260104.mp4", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        // Cleared before each test, so resuming does not reload unless a test asks for it.
        BaseGalleryActivity.shouldRefresh = false;
    }

    private ActivityController<GalleryActivity> open() {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void listsVideosAndPhotosNewestFirstAndOpensEachInItsScreen() {
        GalleryActivity gallery = open().get();
        GridView grid = (GridView) gallery.findViewById(R.id.photo_gv);
        // Four entries: five files less the text file.
        assertEquals(4, grid.getAdapter().getCount());

        tap(grid, 0);
        ShadowActivity.IntentForResult player = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(VideoPlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(new File(folder, "20260104.mp4"), player.intent.getSerializableExtra("INTENT_FILE"));
        // The player is started for a result with request code 101. The resume test feeds that
        // same code back.
        assertEquals(101, player.requestCode);

        // 20260103.jpg is the first photo, though the second entry of the grid.
        tap(grid, 1);
        // Photos open with a plain `startActivity`. Their position counts photos only, so grid
        // entry 1 is photo 0 and grid entry 3 is photo 1.
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("INTENT_POSITION", -1));
        tap(grid, 3);
        assertEquals(1, shadowOf(gallery).getNextStartedActivity().getIntExtra("INTENT_POSITION", -1));
    }

    @Test
    public void theEditorThePlayerAsksForGetsTheFileWhenTheGalleryResumes() {
        ActivityController<GalleryActivity> controller = open();
        File video = new File(folder, "20260104.mp4");
        // The result arrives while the gallery is paused. The send is expected only after resume,
        // which is why the started intent is read after `resume()`.
        controller.pause();
        Intent result = new Intent().putExtra("INTENT_FILE", video).putExtra("INTENT_EDITOR_TYPE", 101);
        shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_OK, result);
        controller.resume();
        Intent send = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.quanonix.squarevideo.action.SEND", send.getAction());
        // The bundle carries the absolute path as a string, not the `File` object the result held.
        assertEquals(video.getAbsolutePath(), send.getBundleExtra("INTENT_BUNDLE").getString("INTENT_FILE"));
    }

    @Test
    public void aRenamedOrDeletedFileShowsAfterTheNextResume() {
        ActivityController<GalleryActivity> controller = open();
        GridView grid = (GridView) controller.get().findViewById(R.id.photo_gv);
        controller.pause();
        // Deleting while paused leaves the adapter's list as it was, so position 0 still yields a
        // view.
        new File(folder, "20260104.mp4").delete();
        // until then its cell stays, empty
        assertNotNull(grid.getAdapter().getView(0, null, grid));
        // Only with the flag set does resume reload the folder, dropping the count from four to
        // three.
        BaseGalleryActivity.shouldRefresh = true;
        controller.resume();
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void anEmptyGalleryShowsItsFirstRow() {
        // Every file goes, the text file included, so the folder is empty when the gallery loads.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        GalleryActivity gallery = open().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.row1_ll).getVisibility());
    }
}
