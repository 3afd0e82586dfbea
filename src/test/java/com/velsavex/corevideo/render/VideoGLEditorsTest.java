/*
 * Drives three GL video editors under Robolectric from their input to a finished output file:
 * square fit, video-in-video and a photo slideshow. Each test opens an editor with path extras and
 * sizes its GL view. It then taps panels and done, and checks the extras of the intent that done
 * starts. That same intent goes straight to the matching codec service, and the timing of the
 * tracks recorded in `CodecStandIn.written` is checked. Setup makes a real clip with ffmpeg in a
 * per-test temporary folder and installs the media and codec shadows, so an ffmpeg binary must be
 * on the path.
 */
package com.velsavex.corevideo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanonix.videoeditor.SquareMediaActivity;
import com.quanonix.videolib.SlideshowMediaActivity;
import com.quanonix.videolib.VideoGenerator;
import com.quanonix.videolib.VivMediaActivity;
import com.quanonix.videolib.service.SlideshowCodecService;
import com.quanonix.videolib.service.SquareCodecService;
import com.quanonix.videolib.service.VivCodecService;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.view.base.OverlayGLView;

import device.CodecStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The GL video editors: each opens on its input, a panel changes what done hands the generator,
 * and the render service runs with those extras to its end on pass-through codecs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CodecStandIn.ShadowDeviceCodec.class, CodecStandIn.ShadowDeviceTexture.class, CodecStandIn.ShadowDeviceEgl.class,
        CodecStandIn.ShadowDeviceEglExt.class, CodecStandIn.ShadowDeviceMuxer.class, CodecStandIn.ShadowDeviceExtractor.class})
public class VideoGLEditorsTest {
    // A fresh folder is made before `mediaOfTheDevice` runs and removed after each test, so
    // outputs never carry over between tests.
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private String clip;

    @Before
    public void mediaOfTheDevice() throws Exception {
        // a 4 s clip with sound, made as a person makes one
        clip = new File(dir.getRoot(), "clip.mp4").getAbsolutePath();
        // The two lavfi inputs give the clip a 320x240 video track at 30 fps and a sine sound
        // track, both cut to 4 s; a non-zero exit fails setup before any editor opens.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30",
                "-f", "lavfi", "-i", "sine=sample_rate=44100", "-t", "4", "-pix_fmt", "yuv420p", clip).inheritIO().start().waitFor());
        // the device's media framework and pass-through codecs
        device.MediaStandIn.install(dir.getRoot());
        CodecStandIn.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The display creates and sizes the editor's GL view. */
    private static void showSurface(Activity a) {
        // The cast relies on the GL view being the first child of `video_rl`.
        OverlayGLView view = (OverlayGLView) ((ViewGroup) a.findViewById(R.id.video_rl)).getChildAt(0);
        // The surface callbacks are called directly with null GL objects; the 320x320 size makes
        // the surface square, and `idle` then runs whatever the callbacks posted.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 320, 320);
        idle();
    }

    /** Done opens the generator; its extras are what the generator hands the service. */
    private Intent done(Activity a, Class<?> service) {
        // a moment after the last tap, which the screens' double-tap guards (on the wall clock) want
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(R.id.action_done).performClick();
        // This reads the start the activity recorded for a result, so the test expects done to
        // open the generator that way.
        Intent generator = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VideoGenerator.class.getName(), generator.getComponent().getClassName());
        assertEquals(service, generator.getSerializableExtra("INTENT_SERVICE_CLASS"));
        return generator;
    }

    private static void render(BaseService service, Intent extras) {
        // `actionProcess` runs on the test thread, so the status and the output file can be
        // checked as soon as it returns.
        service.actionProcess(extras);
        assertEquals(BaseService.STATUS_DONE, service.curStatus);
        assertTrue(new File(extras.getStringExtra("INTENT_OUT_PATH")).isFile());
    }

    private static void pickItem(Activity a, int position) {
        // Pending main-looper work runs first, so the grid's adapter is in place before an item is
        // built from it.
        idle();
        GridView grid = (GridView) a.findViewById(R.id.ops_gv);
        // The item's view is built from the adapter rather than taken from a laid-out child, and
        // the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void squareFitSendsFlipsFillTheStickerAndTheClipAndRendersThem() throws Exception {
        Intent open = new Intent().putExtra("INTENT_VIDEO_PATH", clip)
                .putExtra("INTENT_OUT_PATH", new File(dir.getRoot(), "square.mp4").getAbsolutePath());
        SquareMediaActivity a = Robolectric.buildActivity(SquareMediaActivity.class, open).setup().get();
        showSurface(a);
        a.findViewById(R.id.flipx_iv).performClick();
        a.findViewById(R.id.size_iv).performClick();
        // Full mode fits the whole 4:3 clip in the square, so the picked colour shows around it.
        OverlayGLView view = (OverlayGLView) ((ViewGroup) a.findViewById(R.id.video_rl)).getChildAt(0);
        // This runs the events the taps queued for the GL thread, so the `scene` read next already
        // shows the flip and full mode.
        device.DeviceSession.driveGl(view);
        Overlay scene = ReflectionHelpers.getField(view, "scene");
        // A 320x240 clip fitted across the square keeps 240 / 320 = 0.75 of its height.
        assertEquals(0.75f, scene.getHeightRatio(), 0.01f);
        a.addSticker(new String[]{"thumbs/stickers/b/6.png"});
        // A frame is drawn after the sticker is added, as the display would draw one, before done
        // gathers the stickers.
        view.onDrawFrame(null);

        Intent generator = done(a, SquareCodecService.class);
        assertEquals(1, generator.getParcelableArrayListExtra("INTENT_STICKERS").size());
        assertEquals(clip, generator.getStringExtra("INTENT_VIDEO_PATH"));
        assertTrue(generator.getBooleanExtra("INTENT_VIDEO_FLIP_X", false));
        // The default of true means this passes only if the extra is present and false; the flip-x
        // check above uses the opposite default for the same reason.
        assertEquals(false, generator.getBooleanExtra("INTENT_VIDEO_FLIP_Y", true));
        assertTrue(generator.getBooleanExtra("INTENT_VIDEO_FULL_MODE", false));
        // 4000 ms is the full 4 s clip, since nothing was trimmed in this editor.
        assertEquals(4000, generator.getIntExtra("INTENT_VIDEO_DURATION", 0));
        render(Robolectric.buildService(SquareCodecService.class).create().get(), generator);

        // A clip that can't be decoded fails the render, which leaves no file.
        generator.putExtra("INTENT_VIDEO_PATH", dir.newFile("broken.mp4").getAbsolutePath());
        SquareCodecService broken = Robolectric.buildService(SquareCodecService.class).create().get();
        // A new service and a new output path keep the first render's file from standing in for
        // this one's result.
        broken.actionProcess(generator.putExtra("INTENT_OUT_PATH", new File(dir.getRoot(), "broken-square.mp4").getAbsolutePath()));
        assertEquals(BaseService.STATUS_ERROR, broken.curStatus);
        assertFalse(new File(dir.getRoot(), "broken-square.mp4").exists());
    }

    @Test
    public void videoInVideoTrimsAndSendsTheTemplateAndTheClipEffectAndRendersThem() throws Exception {
        Intent open = new Intent().putExtra("INTENT_VIDEO_PATH", clip)
                .putExtra("INTENT_OUT_PATH", new File(dir.getRoot(), "viv.mp4").getAbsolutePath());
        VivMediaActivity a = Robolectric.buildActivity(VivMediaActivity.class, open).setup().get();
        showSurface(a);
        pickItem(a, 2);
        // Trim: the clip from 1 s to its end.
        a.findViewById(R.id.btn_editor_trim).performClick();
        idle();
        // Sliding the range's start to 0.25 of a 4000 ms clip puts the start near 1000 ms, which
        // the 200 ms tolerance below allows for.
        device.MediaStandIn.slide(a.findViewById(R.id.range_sb), 0f, 0.25f);
        // the tabs take no second tap within 300 ms
        Thread.sleep(310);
        a.findViewById(R.id.btn_editor_filter).performClick();
        idle();
        // With the foreground side selected, the next pick sets the foreground effect to 3 while
        // the background keeps 12.
        a.findViewById(R.id.fg_rb).performClick();
        pickItem(a, 3);

        Intent generator = done(a, VivCodecService.class);
        assertEquals(103, generator.getIntExtra("INTENT_VIV_INDEX", 0));
        assertEquals(3, generator.getIntExtra("INTENT_VIV_FG_EFFECT_INDEX", 0));
        assertEquals(12, generator.getIntExtra("INTENT_VIV_BG_EFFECT_INDEX", 0));
        int start = generator.getIntExtra("INTENT_VIDEO_START", 0);
        assertEquals(1000, start, 200);
        // The duration is what remains after the start, e.g. 4000 - 1000 = 3000 ms.
        assertEquals(4000 - start, generator.getIntExtra("INTENT_VIDEO_DURATION", 0));
        render(Robolectric.buildService(VivCodecService.class).create().get(), generator);
        // The clip's trimmed part, video and sound, from 0 on.
        List<CodecStandIn.Track> tracks = CodecStandIn.written.get(generator.getStringExtra("INTENT_OUT_PATH"));
        // The two tracks are the clip's video and sound.
        assertEquals(2, tracks.size());
        for (CodecStandIn.Track track : tracks) {
            // Output timestamps start again from zero; 40 ms is just over one frame at 30 fps.
            assertEquals(0, track.firstUs, 40000);
            // Milliseconds become microseconds here, e.g. a start of 1000 ms gives 3,000,000 µs
            // within 100 ms.
            assertEquals((4000 - start) * 1000, track.lastUs, 100000);
        }
    }

    @Test
    public void transitionsSlideshowSendsThePhotosAndTheTransitionAndRendersThem() throws Exception {
        String[] photos = new String[3];
        for (int i = 0; i < photos.length; i++) {
            File f = dir.newFile(i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The photos are blank 64x48 PNGs; only their count and decodability matter to the
                // checks.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos[i] = f.getAbsolutePath();
        }
        Intent open = new Intent().putExtra("INTENT_PATHS", photos)
                .putExtra("INTENT_OUT_PATH", new File(dir.getRoot(), "slides.mp4").getAbsolutePath());
        SlideshowMediaActivity a = Robolectric.buildActivity(SlideshowMediaActivity.class, open).setup().get();
        showSurface(a);
        pickItem(a, 9);

        Intent generator = done(a, SlideshowCodecService.class);
        assertEquals(9, generator.getIntExtra("INTENT_TRANSITION_INDEX", 0));
        assertEquals(3, generator.getStringArrayExtra("INTENT_PATHS").length);
        render(Robolectric.buildService(SlideshowCodecService.class).create().get(), generator);
        // A frame of the video for each frame time of the three photos' intervals.
        CodecStandIn.Track video = CodecStandIn.written.get(generator.getStringExtra("INTENT_OUT_PATH")).get(0);
        // Three photos at the interval in seconds, in microseconds: an interval of 1 gives
        // 3,000,000 µs, and 1 is also the default if the extra is missing.
        assertEquals(3 * 1000000 * generator.getFloatExtra("INTENT_INTERVAL", 1f), video.lastUs, 100000);

        // An interval whose middle is no whole frame time still moves on to each photo.
        generator.putExtra("INTENT_INTERVAL", 1.3f).putExtra("INTENT_OUT_PATH", new File(dir.getRoot(), "slides2.mp4").getAbsolutePath());
        SlideshowCodecService service = Robolectric.buildService(SlideshowCodecService.class).create().get();
        render(service, generator);
        // `curIndex` equal to the photo count shows the render went past all three photos with the
        // 1.3 s interval.
        assertEquals(3, (int) ReflectionHelpers.getField(service, "curIndex"));
    }
}
