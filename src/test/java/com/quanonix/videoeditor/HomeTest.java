/*
 * Robolectric tests that start the home activities through intents and check the screens they open
 * in reply. Each test grants or withholds the storage permission first and builds the activity. It
 * then reads the started intents, dialogs and view states that follow clicks and results. The
 * helpers share one pattern: act, then idle the main looper, so posted work and dialog callbacks
 * have run before anything is asserted.
 */
package com.quanonix.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanonix.videolib.CoverEditorActivity;
import com.quanonix.videolib.HomeWithCoverActivity;
import com.quanonix.videolib.MultiPhotoSelectorActivity;
import com.quanonix.videolib.MultiVideoSelectorActivity;
import com.quanonix.videolib.R;
import com.quanonix.videolib.VivMediaActivity;
import com.velsavex.corevideo.util.VideoFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The home screen, a video handed over by another app, and the cover home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Granted on the application before the activity is built, so the activity finds the
     * permission already held; the permission test leaves this out.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and idling then
        // runs what it posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView text(View v, String text) {
        // Depth-first search for a TextView whose text equals the string exactly. Returns the
        // first match in child order, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a button of the most recently shown dialog, which must be an AlertDialog, then idles
     * so the click's work has run.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes an 8 by 8 JPEG under external storage whatever the name says, creating missing
     * folders; the tests rely only on the file existing at that path.
     */
    private static File file(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    @Test
    public void homeShowsItsDrawerActsAndTheVideoInVideoTileOpensThePicker() {
        grantStorage();
        HomeActivity home = start(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        View decor = home.getWindow().getDecorView();
        // The title is found by its text anywhere in the window.
        assertNotNull(text(decor, home.getString(R.string.app_name)));

        assertFalse(home.isDrawerOpen());
        home.findViewById(R.id.btn_home_drawer).performClick();
        assertTrue(home.isDrawerOpen());
        // The share entry is found by its label in the opened drawer.
        text(decor, home.getString(R.string.popup_menu_share)).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Choosing an entry closes the drawer.
        assertFalse(home.isDrawerOpen());

        home.findViewById(R.id.btn_video_viv).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiVideoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets its action as a plain string, a pick type of 1, and the activity to go
        // on to as a Serializable class.
        assertEquals("ACTION_PICK", pick.getAction());
        assertEquals(1, pick.getIntExtra("INTENT_MULTIPLE_PICK_TYPE", 0));
        assertEquals(VivMediaActivity.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
    }

    @Test
    public void aTileBeforeTheStoragePermissionExplainsAndAsksAgain() {
        HomeActivity home = start(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // With storage not granted, building the activity is enough to produce this request.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, first.requestedPermissions);
        shadowOf(home).getNextStartedActivity(); // the system's permission screen

        home.findViewById(R.id.btn_slideshow).performClick();
        // Without the permission the tile opens nothing and shows an explanation dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);
        // Compared by identity: OK on the dialog made a new request.
        assertTrue(first != shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void aVideoSentFromOutsideOpensTheSquareVideoScreen() throws Exception {
        grantStorage();
        // The clip holds JPEG bytes under an .mp4 name; only its path travels in the intents.
        File clip = file("Movies/clip.mp4");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip));
        HomeActivity home = start(HomeActivity.class, send);
        // The incoming SEND is handled while the activity is set up, so the square screen has
        // already started when start() returns.
        Intent square = shadowOf(home).getNextStartedActivity();
        assertEquals(SquareMediaActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(clip.getPath(), square.getStringExtra("INTENT_VIDEO_PATH"));
        File out = new File(square.getStringExtra("INTENT_OUT_PATH"));
        // An outside video's result goes to the app's video folder with a new .mp4 name.
        assertEquals(VideoFileManager.getInstance().getVideoFolder(), out.getParentFile());
        assertTrue(out.getName().endsWith(".mp4"));

        // The app's own action: the result goes beside the file, and the home screen closes.
        Bundle bundle = new Bundle();
        // The app's own action carries the path in a Bundle under INTENT_BUNDLE rather than as a
        // stream Uri.
        bundle.putString("INTENT_FILE", clip.getPath());
        HomeActivity home2 = start(HomeActivity.class,
                new Intent("com.quanonix.videoeditor.action.SEND").putExtra("INTENT_BUNDLE", bundle));
        Intent square2 = shadowOf(home2).getNextStartedActivity();
        assertEquals(clip.getPath(), square2.getStringExtra("INTENT_VIDEO_PATH"));
        assertEquals(clip.getParentFile(), new File(square2.getStringExtra("INTENT_OUT_PATH")).getParentFile());
        assertTrue(square2.getBooleanExtra("INTENT_FROM_OTHER_APP", false));
        assertTrue(home2.isFinishing());
    }

    @Test
    public void aMissingFileOfTheAppsOwnActionOpensNothing() {
        grantStorage();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", new File(Environment.getExternalStorageDirectory(), "gone.mp4").getPath());
        HomeActivity home = start(HomeActivity.class,
                new Intent("com.quanonix.videoeditor.action.SEND").putExtra("INTENT_BUNDLE", bundle));
        // When the named file does not exist, nothing is started and the home screen stays open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theCoverChangesThroughThePickerAndTheEditorAndResets() throws Exception {
        grantStorage();
        HomeWithCoverActivity home = start(HomeWithCoverActivity.class, new Intent(Intent.ACTION_MAIN));
        View pager = home.findViewById(R.id.cover_vp);
        View cover = home.findViewById(R.id.cover_iv);
        // Before any cover exists, the pager shows.
        assertEquals(View.VISIBLE, pager.getVisibility());

        home.findViewById(R.id.cover_edit_ib).performClick();
        // The positive button of the dialog opened by the edit button leads to the photo picker.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(10001, pick.requestCode);

        String photo = file("Pictures/a.jpg").getPath();
        // A picked path comes back in INTENT_PATHS, and receiving it at once starts the editor.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photo}));
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CoverEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertArrayEquals(new String[]{photo}, edit.intent.getStringArrayExtra("INTENT_PATHS"));
        // The cover is kept in the app's private files folder as .cover.jpg.
        File out = new File(home.getFilesDir(), ".cover.jpg");
        assertEquals(out.getPath(), edit.intent.getStringExtra("INTENT_OUT_PATH"));
        View area = (View) pager.getParent();
        // The editor's ratio is the width over height of the pager's parent, within 0.001.
        assertEquals((float) area.getWidth() / area.getHeight(), edit.intent.getFloatExtra("INTENT_EDITOR_RATIO", 0), 0.001f);

        // The editor writes the cover and returns: the cover shows instead of the pages.
        file("Pictures/a.jpg").renameTo(out);
        // The file was moved into place as the editor would write it, because this result carries
        // no data.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());

        // Reset: the cover file goes and the pages come back.
        home.findViewById(R.id.cover_edit_ib).performClick();
        // The negative button of the same dialog resets the cover.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(out.exists());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
    }
}
