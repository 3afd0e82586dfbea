package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velsavex.corevideo.BaseGalleryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Play a video, then rename it, delete it or hand it to an editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File video;

    @Before
    public void setUp() throws Exception {
        video = folder.newFile("clip.mp4");
        BaseGalleryActivity.shouldRefresh = false;
    }

    private VideoPlayerActivity open() {
        Intent intent = new Intent().putExtra("INTENT_FILE", video);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent);
        return controller.setup().get();
    }

    private AlertDialog chooseMenu(VideoPlayerActivity player, int itemId) {
        player.onOptionsItemSelected(new RoboMenuItem(itemId));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameMovesTheFileAndAsksTheGalleryToRefresh() {
        VideoPlayerActivity player = open();
        AlertDialog dialog = chooseMenu(player, R.id.menu_rename);
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("clip.mp4", name.getText().toString());
        name.setText("holiday.mp4");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertFalse(video.exists());
        assertTrue(new File(folder.getRoot(), "holiday.mp4").exists());
        assertTrue(BaseGalleryActivity.shouldRefresh);
        assertTrue(player.isFinishing());
    }

    @Test
    public void renameRefusesAnEmptyNameAndAnExistingFile() throws Exception {
        folder.newFile("taken.mp4");
        VideoPlayerActivity player = open();
        AlertDialog dialog = chooseMenu(player, R.id.menu_rename);
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(player.getString(R.string.error_filename_empty), ShadowToast.getTextOfLatestToast());

        dialog = chooseMenu(player, R.id.menu_rename);
        ((EditText) shadowOf(dialog).getView()).setText("taken.mp4");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(player.getString(R.string.error_filename_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        assertFalse(player.isFinishing());
    }

    @Test
    public void removeDeletesTheFileOnlyWhenConfirmed() {
        VideoPlayerActivity player = open();
        press(chooseMenu(player, R.id.menu_remove), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());

        press(chooseMenu(player, R.id.menu_remove), DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertTrue(BaseGalleryActivity.shouldRefresh);
        assertTrue(player.isFinishing());
    }

    @Test
    public void editorButtonsReturnTheFileWithTheEditorType() {
        VideoPlayerActivity player = open();
        player.findViewById(R.id.btn_editor_videocollage).performClick();
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(video, result.getSerializableExtra("INTENT_FILE"));
        assertEquals(102, result.getIntExtra("INTENT_EDITOR_TYPE", 0));
    }

    @Test
    public void shareOffersTheVideoToOtherApps() {
        VideoPlayerActivity player = open();
        player.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(video.getAbsolutePath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
