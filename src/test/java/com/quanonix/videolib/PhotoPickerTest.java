/*
 * Robolectric tests for the photo picker, run against a media store built from empty files in a
 * temporary folder. setUp creates the folders and files, points the static MediaStoreProvider.root
 * at them and registers Store under the provider authority. Each test starts the picker with
 * open(), which drains the main looper, then taps cells found by cell(), which idles again and
 * lays out the grid. The grid first lists albums; tapping an album replaces them with its photos,
 * and Back returns to the list. The tests then check footer or header counts, toasts, and the
 * paths returned or forwarded.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

import device.MediaStoreProvider;

/** The photo picker over the device's media store: two albums, Camera (c1 newest, c2, c3) and Holiday (h1, h2). */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * A fresh folder is made for every test and deleted afterwards, so no photo carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Only the paths that some test expects in a result are kept; c3 and h2 exist only to fill the
     * grids.
     */
    private String c1, c2, h1;

    @Before
    public void setUp() throws Exception {
        File camera = storage.newFolder("DCIM", "Camera");
        File holiday = storage.newFolder("Pictures", "Holiday");
        c1 = photo(camera, "c1.jpg", 5);
        c2 = photo(camera, "c2.jpg", 4);
        photo(camera, "c3.jpg", 3);
        h1 = photo(holiday, "h1.jpg", 2);
        photo(holiday, "h2.jpg", 1);
        // root is static, so each setUp replaces the previous test's folder before the provider is
        // registered.
        MediaStoreProvider.root = storage.getRoot();
        // Store is registered rather than MediaStoreProvider itself, so that every thumbnail
        // request fails.
        Robolectric.setupContentProvider(Store.class, MediaStoreProvider.AUTHORITY);
    }

    /** The device's media store without thumbnails (the test photos are empty files). */
    public static class Store extends MediaStoreProvider {
        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
            // The request fails whatever the URI, MIME filter or options.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * Creates an empty file and returns its absolute path; a larger age gives a later timestamp.
     */
    private static String photo(File dir, String name, int age) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        // The int age is widened to long before the multiply, so c1 (age 5) gets 1_700_000_300_000
        // and c2 (age 4) gets 1_700_000_240_000.
        f.setLastModified(1_700_000_000_000L + age * 60_000L);
        return f.getAbsolutePath();
    }

    static Activity open(Class<? extends Activity> picker, Intent intent) {
        // setClass changes the caller's intent in place to target the picker; setup() runs the
        // activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(picker, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), picker)).setup().get();
        // Runs the tasks queued during startup, so the grid already holds its first contents when
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The grid cell at a position, after the grid has laid out its current album. */
    static View cell(Activity activity, int position) {
        // Runs the work queued by the previous click first, so the grid shows its current album or
        // photo list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.photo_grid_rv);
        // RecyclerView only creates view holders during layout, so without this pass the holder
        // lookup returns null and itemView throws; positions must also fit inside the 720x1000
        // area.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static int gridCount(Activity activity) {
        // Counts adapter items rather than laid-out cells, so no layout pass is needed.
        return ((RecyclerView) activity.findViewById(R.id.photo_grid_rv)).getAdapter().getItemCount();
    }

    private static Intent pick(String action, int min, int max) {
        return new Intent(action).putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", min).putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
    }

    @Test
    public void picksFromTwoAlbumsDropsOneFromTheFooterAndForwardsThem() {
        // min 1 and max 10, with the editor class passed as the forward target.
        Intent intent = pick("ACTION_MULTIPLE_PICK", 1, 10).putExtra("ACTION_FORWARD_ACTIVITY", CollageDEditorActivity.class);
        Activity picker = open(MultiPhotoSelectorActivity.class, intent);
        // Two albums, Camera first.
        assertEquals(2, gridCount(picker));
        assertEquals("Camera", ((TextView) cell(picker, 0).findViewById(R.id.item_name_tv)).getText().toString());

        cell(picker, 0).performClick();
        // Tapping Camera replaces the two albums with its three photos.
        assertEquals(3, gridCount(picker));
        // These picks are c2, c1 and c2 again, because Camera is ordered c1, c2, c3.
        cell(picker, 1).performClick();
        cell(picker, 0).performClick();
        cell(picker, 1).performClick();
        // Picking the same photo twice shows a count of 2 on its cell.
        assertEquals("2", ((TextView) cell(picker, 1).findViewById(R.id.item_count_tv)).getText().toString());
        picker.onBackPressed();
        // Back went to the album list, so cell 1 here is Holiday and the next cell 0 is h1.
        cell(picker, 1).performClick();
        cell(picker, 0).performClick();

        // The footer holds c2, c1, c2, h1; removing the third drops one pick of c2.
        ViewGroup footer = (ViewGroup) picker.findViewById(R.id.footer_selected_ll);
        assertEquals(4, footer.getChildCount());
        footer.getChildAt(2).findViewById(R.id.item_selector_delete_iv).performClick();
        // The count reads picked over maximum: 4 picks minus 1 removed gives 3 of 10.
        assertEquals("3 / 10", ((TextView) picker.findViewById(R.id.footer_count_btn)).getText().toString());

        picker.findViewById(R.id.footer_count_btn).performClick();
        // Started with a request code of 101 and the remaining picks in footer order.
        ShadowActivity.IntentForResult forward = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CollageDEditorActivity.class.getName(), forward.intent.getComponent().getClassName());
        assertArrayEquals(new String[]{c2, c1, h1}, forward.intent.getStringArrayExtra("INTENT_PATHS"));
        assertEquals(101, forward.requestCode);
    }

    @Test
    public void singlePickReturnsTheTappedPhotoAtOnce() {
        // ACTION_PICK carries no min or max extras and hides the footer.
        Activity picker = open(MultiPhotoSelectorActivity.class, new Intent("ACTION_PICK"));
        assertEquals(View.GONE, picker.findViewById(R.id.footer).getVisibility());
        // Cell 1 opens Holiday, whose cell 0 is h1, the newer of its two photos; one tap finishes
        // the picker.
        cell(picker, 1).performClick();
        cell(picker, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{h1}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void collageModeOpensEachCollageEditorWithThePicks() {
        Activity picker = open(MultiPhotoSelectorActivity.class, pick("ACTION_MULTIPLE_PICK_FOR_COLLAGE", 1, 10));
        // In collage mode the count button is hidden and the count moves to the header.
        assertEquals(View.GONE, picker.findViewById(R.id.footer_count_btn).getVisibility());
        cell(picker, 0).performClick();
        cell(picker, 0).performClick();
        cell(picker, 1).performClick();
        // Picks c1 and c2, whose count shows in the header.
        assertEquals("2 / 10", ((TextView) picker.findViewById(R.id.header_count_tv)).getText().toString());

        int[] buttons = {R.id.btn_grid_collage, R.id.btn_curve_collage, R.id.btn_free_collage};
        Class<?>[] editors = {CollageDEditorActivity.class, CollageSEditorActivity.class, CollageFEditorActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each result is taken off the started-activity queue, so the next loop sees the next
            // editor; every editor gets the same picks.
            picker.findViewById(buttons[i]).performClick();
            Intent editor = shadowOf(picker).getNextStartedActivityForResult().intent;
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertArrayEquals(new String[]{c1, c2}, editor.getStringArrayExtra("INTENT_PATHS"));
        }
    }

    @Test
    public void theGalleryCollageItemOpensThePickerInCollageMode() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The menu item is passed straight to the handler, without inflating a menu.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_collage));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", intent.getAction());
        assertEquals(10, intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
    }

    @Test
    public void aPickBeyondTheMaximumIsRefused() {
        // The maximum is 2, so tapping c3 after c1 and c2 must be refused.
        Activity picker = open(MultiPhotoSelectorActivity.class, pick("ACTION_MULTIPLE_PICK", 1, 2));
        cell(picker, 0).performClick();
        cell(picker, 0).performClick();
        cell(picker, 1).performClick();
        cell(picker, 2).performClick();
        assertEquals("At most 2 stickers.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewGroup) picker.findViewById(R.id.footer_selected_ll)).getChildCount());
        // The refused photo shows no count badge, and the footer still holds two picks.
        assertEquals(View.GONE, cell(picker, 2).findViewById(R.id.item_count_tv).getVisibility());
    }

    @Test
    public void fewerThanTheMinimumAreRefused() {
        // min 2 with a forward target, but only c1 is picked below.
        Intent intent = pick("ACTION_MULTIPLE_PICK", 2, 10).putExtra("ACTION_FORWARD_ACTIVITY", CollageDEditorActivity.class);
        Activity picker = open(MultiPhotoSelectorActivity.class, intent);
        cell(picker, 0).performClick();
        cell(picker, 0).performClick();
        picker.findViewById(R.id.footer_count_btn).performClick();
        assertEquals("Pick at least 2 photos.", ShadowToast.getTextOfLatestToast());
        // Nothing is started and the picker stays open, so the user can keep picking.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }
}
