/*
 * Drives the app's capture screens end to end under Robolectric. Each test first calls useStorage,
 * then builds an activity from an intent and alternates settle with tap. settle idles the main
 * looper and runs device.DeviceSession.driveGl on the preview, and tap waits out the screen's
 * double-tap guard. Outcomes are read from what the activity leaves behind: started intents
 * (started drops permission screens), result code and intent, toasts, the media scanner's paths
 * and files in the temporary folder. answer fakes the system's reply to a permission request, so a
 * test can steer the permission gate without a real dialog.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanonix.videolib.base.BaseCaptureActivity;
import com.velsavex.corephoto.fbo.editor.CameraGLView;
import com.velsavex.corephoto.util.PrefsManager;

import device.CodecStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

/**
 * The cameras: the permission gate in front of the video camera, a recording handed to the
 * gallery, and the photo camera's capture. Robolectric has no GPU, so the test plays the GL
 * thread's part as the device does; pictures and clips are blank, their places are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {device.DeviceSession.ShadowGLEnvironment.class, CodecStandIn.ShadowDeviceCodec.class,
        CodecStandIn.ShadowDeviceEgl.class, CodecStandIn.ShadowDeviceEglExt.class, CodecStandIn.ShadowDeviceMuxer.class})
public class CameraTest {

    // A fresh directory per test, deleted afterwards; useStorage roots external and public storage
    // here, so every clip and photo a test saves lands under it.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // The camera's GL view is taken as the first child of preview_rl; the cast throws
    // ClassCastException if the layout puts anything else first.
    private static CameraGLView preview(Activity a) {
        return (CameraGLView) ((ViewGroup) a.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    /**
     * Runs the main looper and the GL view's part until both rest; with frames, the preview also
     * streams a frame each round, as a camera does.
     */
    private static void settle(Activity a, boolean frames) throws Exception {
        // At most 20 rounds, so a view that keeps reporting work cannot hang the test; the loop
        // returns at the first round in which driveGl did nothing.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            CameraGLView v = preview(a);
            // driveGl reports whether it ran any of the GL view's queued work; that flag alone
            // decides whether another round follows.
            boolean worked = device.DeviceSession.driveGl(v);
            // Frames are fed only after layout (width above zero); onFrameAvailable(null) plays
            // the camera texture's callback, and the second driveGl draws that frame.
            if (frames && v.getWidth() > 0) {
                v.onFrameAvailable(null);
                worked |= device.DeviceSession.driveGl(v);
            }
            if (!worked) {
                return;
            }
            // With frames, both the real clock and the looper clock move 30 ms per round, so timed
            // work such as the recording timer sees time pass.
            if (frames) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            }
        }
    }

    /** The next screen the activity opened; the permission requests went to the system's screen. */
    private static Intent started(Activity a) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so this consumes the queue:
        // permission-request intents are thrown away until a real screen or null is left.
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** A button of the screen, tapped as a person does (two taps within 300 ms count as one). */
    private static void tap(Activity a, int id) throws Exception {
        // 310 ms of real time is more than the 300 ms window, so this tap is never taken as a
        // repeat of the one before; the 400 ms idle afterwards runs what the click posted with a
        // delay.
        Thread.sleep(310);
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** Answers the screen's last permission request as the system would. */
    private static void answer(Activity a, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // A new int array holds zeros, and PERMISSION_GRANTED is 0, so granting only has to record
        // the grants in the application's shadow; refusing fills every slot with
        // PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // Marking the first permission as needing a rationale sends the next launch of the
            // gate down the explain-first path, which the first test checks through its dialog.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        }
        // Activity ignores a new requestPermissions while this flag is set; clearing it lets the
        // screen ask again, for the camera after the microphone, once this faked answer is
        // delivered.
        Field open = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        open.setAccessible(true);
        open.setBoolean(a, false);
        // The result goes straight to the activity's callback, and the idle then runs whatever the
        // activity posts in reply, such as the next request or finishing.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Must run before an activity is built, because storage paths are read when the screens create
    // their output files; install sets up the recorder whose written map the recording test reads.
    private void useStorage() throws Exception {
        CodecStandIn.install();
        ShadowEnvironment.setExternalStorageDirectory(folder.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getRoot().toPath());
    }

    @Test
    public void theGateAsksIsRefusedExplainsThenOpensTheCaptureWhoseClipGoesToTheGallery() throws Exception {
        useStorage();
        // The extra names the screen the gate opens once both permissions are granted.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)
                .putExtra("SplashScreen", BaseCaptureActivity.class);

        // Asked for the microphone and refused: the gate closes, no camera opens.
        SplashScreen gate = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        answer(gate, false);
        assertTrue(gate.isFinishing());
        // null here means nothing was started apart from the permission request itself.
        assertNull(started(gate));

        // The next time the reason is shown first; OK asks again, then for the camera.
        gate = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(gate, true);
        assertEquals(Manifest.permission.CAMERA, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        answer(gate, true);
        assertTrue(gate.isFinishing());
        Intent capture = started(gate);
        assertEquals(BaseCaptureActivity.class.getName(), capture.getComponent().getClassName());

        // Record: the elapsed time shows while recording; stopping hands the clip to the gallery.
        BaseCaptureActivity camera = Robolectric.buildActivity(BaseCaptureActivity.class, capture).setup().get();
        // Settling without frames lets the camera open and the preview get its size before the
        // record tap.
        settle(camera, false);
        tap(camera, R.id.camera_capture_ib);
        TextView elapsed = (TextView) camera.findViewById(R.id.timer_tv);
        // Up to 100 rounds, each feeding frames for at least 30 ms, wait for the timer to appear;
        // the assertion below fails if it never does.
        for (int i = 0; i < 100 && elapsed.getVisibility() != View.VISIBLE; i++) {
            settle(camera, true);
        }
        assertEquals(View.VISIBLE, elapsed.getVisibility());
        tap(camera, R.id.camera_capture_ib);
        Intent gallery = null;
        // Stopping finishes the clip after more GL work, so frames keep flowing until the gallery
        // intent shows up or 100 rounds pass.
        for (int i = 0; i < 100 && gallery == null; i++) {
            settle(camera, true);
            gallery = started(camera);
        }
        assertNotNull(gallery);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // INTENT_OUT_PATH holds the clip's absolute path; its parent must be the root_folder
        // string resolved under the temporary root, that is, under the public storage directory
        // useStorage set.
        File clip = new File(gallery.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(new File(folder.getRoot(), camera.getString(R.string.root_folder)), clip.getParentFile());
        assertTrue(clip.getName().endsWith(".mp4"));
        // each frame the preview drew while recording is a sample of the clip's video track
        boolean video = false;
        // written maps each output path to the tracks written for it; the clip passes only if one
        // track is AVC video with more than zero samples.
        for (CodecStandIn.Track track : CodecStandIn.written.get(clip.getAbsolutePath())) {
            video |= track.mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && track.samples > 0;
        }
        assertTrue(video);
        // The gallery learns of the clip through the media scanner, by its exact absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.getAbsolutePath()));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void thePhotoCameraSetsFlashAndRatioThenReturnsItsJpegToTheCallersOutput() throws Exception {
        useStorage();
        File out = new File(folder.getRoot(), "shot.jpg");
        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT as a file Uri is the request another app makes
        // for a photo at a place of its choosing.
        Intent start = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), FiltersCameraActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        FiltersCameraActivity camera = Robolectric.buildActivity(FiltersCameraActivity.class, start).setup().get();
        settle(camera, false);
        CameraGLView view = preview(camera);

        // Flash: the second mode the camera offers ("auto,on,off") goes to the camera.
        tap(camera, R.id.flash_mode_btn);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) camera.findViewById(R.id.up_operations_ll)).getChildAt(0)).getChildAt(0))
                .getChildAt(1).performClick();
        // The options list is reached as up_operations_ll's first child's first child; index 1 is
        // the second option the menu offers.
        settle(camera, false);
        assertEquals("on", view.getCamera().getParameters().getFlashMode());

        // Ratio 4:3 (the second): the preview takes that shape.
        tap(camera, R.id.camera_resolution_btn);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) camera.findViewById(R.id.up_operations_ll)).getChildAt(0)).getChildAt(0))
                .getChildAt(1).performClick();
        settle(camera, false);
        // The layout params are compared, not the measured size; for example 360 by 270 gives
        // 1.333, within 0.01 of 4/3.
        assertEquals(4 / 3f, (float) view.getLayoutParams().width / view.getLayoutParams().height, 0.01f);

        // With EXTRA_OUTPUT given, the capture writes the JPEG there, finishes with RESULT_OK and
        // returns the same path as INTENT_OUT_PATH.
        tap(camera, R.id.camera_capture_ib);
        settle(camera, false);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(camera).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        // Only the first two bytes are read; read must return 2, so the file holds at least the
        // marker.
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(out)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG starts with the SOI marker FF D8.
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xD8, head[1] & 0xFF);
    }

    /** Another app asks for a photo at its output: the camera takes one. */
    private static FiltersCameraActivity captureFor(Uri out) throws Exception {
        // Settles before the tap so the preview is ready, and again after it so the save
        // completes; the caller checks the result.
        Intent start = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), FiltersCameraActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, out);
        FiltersCameraActivity camera = Robolectric.buildActivity(FiltersCameraActivity.class, start).setup().get();
        settle(camera, false);
        tap(camera, R.id.camera_capture_ib);
        settle(camera, false);
        return camera;
    }

    @Test
    public void anotherAppsContentOutputGetsThePhotoButAFileOfTheAppsOwnStorageIsNotWritten() throws Exception {
        useStorage();
        // A content Uri instead of a file; registerOutputStream makes the resolver's output stream
        // for this Uri write into the byte array, so the photo can be checked in memory.
        Uri content = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(content, written);
        FiltersCameraActivity camera = captureFor(content);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(0xFF, written.toByteArray()[0] & 0xFF);
        assertEquals(0xD8, written.toByteArray()[1] & 0xFF);

        // A file among the app's own is not written; the photo goes to the app's folder.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.jpg");
        camera = captureFor(Uri.fromFile(own));
        assertFalse(own.exists());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertEquals(new File(folder.getRoot(), camera.getString(R.string.root_folder)), photo.getParentFile());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void aPhotoThatCantBeSavedIsToldAndTheCaptureEndsCancelled() throws Exception {
        useStorage();
        // The missing directory is never created, so writing to the requested file fails; the
        // capture shows str_photo_error and finishes cancelled.
        FiltersCameraActivity camera = captureFor(Uri.fromFile(new File(folder.getRoot(), "missing/shot.jpg")));
        assertEquals(camera.getString(R.string.str_photo_error), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void aCaptureAskedForWithoutAnOutputReturnsTheNewPhotoOfTheAppsFolder() throws Exception {
        // As a collage cell's camera entry asks: the result goes back, the gallery button is hidden.
        useStorage();
        // No EXTRA_OUTPUT, so the camera chooses the file itself in root_folder.
        Intent start = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), FiltersCameraActivity.class);
        FiltersCameraActivity camera = Robolectric.buildActivity(FiltersCameraActivity.class, start).setup().get();
        settle(camera, false);
        // The gallery button is hidden with INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.camera_r1_btn).getVisibility());
        tap(camera, R.id.camera_capture_ib);
        settle(camera, false);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertEquals(new File(folder.getRoot(), camera.getString(R.string.root_folder)), photo.getParentFile());
        assertTrue(photo.length() > 0);
        assertNull(started(camera));
    }

    @Test
    public void withoutShowingAfterCaptureEachPictureGetsItsOwnFileAndTheCameraStays() throws Exception {
        useStorage();
        FiltersCameraActivity camera = Robolectric.buildActivity(FiltersCameraActivity.class).setup().get();
        // The preference is set after the activity is built but before any capture; false keeps
        // the camera open after each shot.
        PrefsManager.peekInstance().putBoolean("PREF_SHOW_AFTER_CAPTURE", false);
        settle(camera, false);
        // Names are stamped to the second, each when the picture before is saved (the first when
        // the camera opens): shots a second apart.
        Thread.sleep(1000);
        tap(camera, R.id.camera_capture_ib);
        settle(camera, false);
        Thread.sleep(1000);
        tap(camera, R.id.camera_capture_ib);
        settle(camera, false);
        // Exactly two files with different names; had both shots been stamped within the same
        // second, the second would have written to the same name and left only one file.
        File[] shots = new File(folder.getRoot(), camera.getString(R.string.root_folder)).listFiles();
        assertEquals(2, shots.length);
        assertNotEquals(shots[0].getName(), shots[1].getName());
        assertNull(started(camera));
        assertFalse(camera.isFinishing());
    }
}
