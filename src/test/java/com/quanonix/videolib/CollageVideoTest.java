/*
 * Robolectric tests for the collage video flow, from choosing a template in the mixer to launching
 * the generator with the finished cells. `openEditor` starts the editor straight from an intent,
 * and `pick` plays out one round trip with a picker. `rect` turns a `VideoPart` into a `Parcel`
 * and reads back its leading floats, so cell geometry is compared in the same serialised form the
 * generator receives. Each test builds its own activities, so no state passes from one test to the
 * next.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.quanonix.videolib.service.CollageVideoService;
import com.velsavex.corephoto.collage.layout.GuideLayout;
import com.velsavex.corephoto.util.OperationFactory;
import com.velsavex.corevideo.collage.CollageLayoutFragment;
import com.velsavex.corevideo.model.VideoPart;
import com.velsavex.corevideo.view2.VideoOverlayController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The video mixer opens the collage video editor; the editor's cells, background and border go to the generator. */
@RunWith(RobolectricTestRunner.class)
public class CollageVideoTest {

    private static CollageVideoActivity openEditor(int cells) {
        // The array holds only nulls and only its length counts. The tests expect that length to
        // become the number of cells, for example three here gives three parts at done.
        Intent intent = new Intent().putExtra("INTENT_PATHS", new String[cells]).putExtra("INTENT_TEMPLATE_INDEX", 0);
        return Robolectric.buildActivity(CollageVideoActivity.class, intent).setup().get();
    }

    private static ShadowActivity.IntentForResult pick(CollageVideoActivity a, int button, String... paths) {
        // The click must come first: the picker intent exists only once the button has started it,
        // and `getNextStartedActivityForResult` removes it from the shadow's queue.
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The result is matched to the request through the picker's own intent, so its paths reach
        // the same callback the real picker would reach. The picker is returned so callers can
        // check which screen was asked for and with what extras.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", paths));
        return picker;
    }

    /** left, top, width, height of a cell as the generator reads it. */
    private static float[] rect(VideoPart part) {
        Parcel p = Parcel.obtain();
        part.writeToParcel(p, 0);
        // Rewinding to the start is required. Without it the reads would begin after the written
        // data and fail.
        p.setDataPosition(0);
        float[] r = {p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat()};
        p.recycle();
        return r;
    }

    @Test
    public void theMixerOpensTheCollageEditorWithTheChosenTemplate() {
        CollageTemplateActivity mixer = Robolectric.buildActivity(CollageTemplateActivity.class).setup().get();
        // The mixer offers only the 2D layouts here, so the 3D button stays hidden.
        assertEquals(View.GONE, mixer.findViewById(R.id.btn_layout_3d).getVisibility());
        ViewPager pager = (ViewPager) mixer.findViewById(R.id.layouts_2d_vp);
        GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.ops_gv);
        // The grid layouts: one of one cell, then six of two; the third is the second of two cells.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        // A plain `startActivity` is expected here, not one for a result. Grid position 2 gives
        // two blank paths and template index 1 within the two-cell group.
        Intent editor = shadowOf(mixer).getNextStartedActivity();
        assertEquals(CollageVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getStringArrayExtra("INTENT_PATHS").length);
        assertEquals(1, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        // Building the editor from the very intent the mixer produced checks the handoff end to
        // end, not a hand-made copy of it.
        CollageVideoActivity a = Robolectric.buildActivity(CollageVideoActivity.class, editor).setup().get();
        a.findViewById(R.id.btn_editor_layout).performClick();
        // Idling runs the pending fragment transaction, so `findFragmentById` can see the layout
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CollageLayoutFragment layouts = (CollageLayoutFragment) a.getFragmentManager().findFragmentById(R.id.editor_fl);
        // Classes are compared, not instances, because `effectsOfGroup` is called afresh here.
        // Group 2, index 1 is the layout the mixer picked.
        assertEquals(OperationFactory.effectsOfGroup(2).get(1).getClass(), layouts.getSelectedLayout().getClass());
    }

    @Test
    public void doneSendsTheCellsTheBorderAndTheBackgroundToTheGenerator() {
        CollageVideoActivity a = openEditor(3);
        // The overlay view is taken as the first child of the video container. Its surface
        // callback is called by hand because no real display exists.
        VideoOverlayController view = (VideoOverlayController) ((ViewGroup) a.findViewById(R.id.video_rl)).getChildAt(0);
        // The display creates the view's surface.
        view.onSurfaceCreated(null, null);

        // Two videos and then one photo fill the three cells in order, which the path check at the
        // end relies on.
        ShadowActivity.IntentForResult videos = pick(a, R.id.video_add, "/m/a.mp4", "/m/b.mp4");
        assertEquals(MultiVideoSelectorActivity.class.getName(), videos.intent.getComponent().getClassName());
        // The picker's limit is the editor's cell count: three cells, none filled yet.
        assertEquals(3, videos.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        ShadowActivity.IntentForResult photo = pick(a, R.id.photo_add, "/p/c.jpg");
        assertEquals(MultiPhotoSelectorActivity.class.getName(), photo.intent.getComponent().getClassName());
        // Photos are picked one at a time with `ACTION_PICK`, unlike the multiple video pick.
        assertEquals("ACTION_PICK", photo.intent.getAction());

        a.findViewById(R.id.btn_editor_bg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening the border tab first makes the seek bar drive the border width. The background
        // tab is opened only after the width is set.
        a.findViewById(R.id.layout_border).performClick();
        ((SeekBar) a.findViewById(R.id.operation_sb)).setProgress(40);
        a.findViewById(R.id.bottom_ib).performClick();
        a.findViewById(R.id.layout_bg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View bg = a.findViewById(R.id.bg_ll);
        long t = SystemClock.uptimeMillis();
        // The expected colour is read from the palette drawable at a fixed pixel. The test relies
        // on this touch point mapping to that pixel, so changing the palette image, its scaling or
        // the touch point breaks the match.
        bg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bg.getWidth() / 4f, 5, 0));
        int palettePixel = BitmapFactory.decodeResource(a.getResources(), R.drawable.color_palette).getPixel(90, 10);

        a.findViewById(R.id.action_done).performClick();
        ShadowActivity.IntentForResult generator = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoGenerator.class.getName(), generator.intent.getComponent().getClassName());
        assertEquals(CollageVideoService.class, generator.intent.getSerializableExtra("INTENT_SERVICE_CLASS"));
        assertEquals(palettePixel, generator.intent.getIntExtra("INTENT_VIDEO_BG_COLOR", 0xffffff));
        ArrayList<VideoPart> parts = generator.intent.getParcelableArrayListExtra("INTENT_VIDEO_PARTS");
        assertEquals(3, parts.size());
        // Progress 40 is a border of 0.02 of the frame.
        GuideLayout expected = (GuideLayout) OperationFactory.effectsOfGroup(3).get(0);
        expected.setStrokeWidth(0.02f);
        // The thinner copy is a control: if the parts' widths matched it too, the border would not
        // have been applied.
        GuideLayout thin = (GuideLayout) OperationFactory.effectsOfGroup(3).get(0);
        thin.setStrokeWidth(0.01f);
        for (int i = 0; i < 3; i++) {
            // Both sides pass through `rect`, so the comparison sees the exact floats the
            // generator reads.
            assertArrayEquals(rect(new VideoPart(expected.getBounds(i))), rect(parts.get(i)), 1e-6f);
            assertFalse(rect(new VideoPart(thin.getBounds(i)))[2] == rect(parts.get(i))[2]);
        }
        String[] paths = {"/m/a.mp4", "/m/b.mp4", "/p/c.jpg"};
        for (int i = 0; i < 3; i++) {
            Parcel p = Parcel.obtain();
            parts.get(i).writeToParcel(p, 0);
            // Offset 16 skips the four 4-byte floats of the rectangle. The path string follows,
            // then a byte that is nonzero for the two video cells and zero for the photo.
            p.setDataPosition(16);
            assertEquals(paths[i], p.readString());
            assertEquals(i < 2, p.readByte() != 0);
            p.recycle();
        }
    }

    @Test
    public void doneWithAnEmptyCellOrNoVideoStaysInTheEditor() {
        CollageVideoActivity a = openEditor(2);
        // Only one of the two cells is filled, so done stops at the fill check. It starts nothing
        // and shows the fill-all toast.
        pick(a, R.id.video_add, "/m/a.mp4");
        a.findViewById(R.id.action_done).performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(a.getString(R.string.collagevideo_fill_all), ShadowToast.getTextOfLatestToast());

        CollageVideoActivity photos = openEditor(1);
        // Every cell is filled but none holds a video, so a second, separate check rejects it. The
        // activity stays open.
        pick(photos, R.id.photo_add, "/p/c.jpg");
        photos.findViewById(R.id.action_done).performClick();
        assertNull(shadowOf(photos).getNextStartedActivityForResult());
        assertEquals(a.getString(R.string.collagevideo_need_video), ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());
    }
}
