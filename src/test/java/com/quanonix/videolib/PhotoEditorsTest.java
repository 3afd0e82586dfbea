/*
 * Exercises the photo editor screens under Robolectric, reading their private state through
 * reflection. Helpers write blank JPEG inputs into a temporary folder, find views by type or by
 * visible label, tap menus, pick grid items and send touches. Every action is followed by settle,
 * which alternates main-looper idling with device.DeviceSession.driveGl over the whole window.
 * Private state comes through field, mostly via the activity's helper field and its mSurfaceView
 * GL view, whose filters expose an operations array of CurveMeta. Results are checked through
 * started intents, results delivered back to a parent screen, and the bounds of the saved JPEGs.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quanonix.videolib.base.BaseEditorActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.SplitGLView;
import com.velsavex.corephoto.thumb.blur.BlurThumb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The photo editors on one photo: the square (blur background) editor, the filter editor that a
 * collage cell opens, the cover editor and the default editor. Robolectric has no GPU, so the
 * test plays the GL thread's part as the device does; the saved pictures are blank, their size and
 * place are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {device.DeviceSession.ShadowGLEnvironment.class, device.EffectStandIn.class})
public class PhotoEditorsTest {
    // A fresh directory per test; jpeg writes the input photos into it, and some tests send output
    // there too.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Compresses a blank ARGB bitmap at quality 90; only its width and height matter here. newFile
    // throws if the name already exists, so each name can be used once per test.
    private File jpeg(String name, int width, int height) throws Exception {
        File f = folder.newFile(name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    // Searches declared fields from the runtime class up through each superclass, so private
    // fields of base classes are found too. The first match wins, so a subclass field hides a
    // parent field of the same name; NoSuchFieldException is thrown only after Object has been
    // checked.
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // up to the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    // Depth-first and parent before children; only the view's own visibility is checked, so it can
    // return a visible view inside an invisible parent. Returns null when nothing matches.
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Depth-first search for a TextView whose text equals the label exactly and which isShown,
    // meaning it and every ancestor are visible and it is attached; null if none.
    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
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
     * Runs the main looper and the GL view's part, as the device does, until both rest.
     */
    private static void settle(Activity a) throws Exception {
        // Returns only on a round after the fourth in which driveGl did nothing. When the GL side
        // is always idle, rounds 0 to 4 each idle for 500 ms, so at least 2.5 s of looper time
        // passes; 20 rounds is the upper bound.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The decor view is passed, so the GL work of whatever surface sits in the window is
            // driven, not that of one view.
            if (!device.DeviceSession.driveGl(a.getWindow().getDecorView())) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                if (round > 3) {
                    return;
                }
            }
        }
    }

    // Finds the menu entry by its visible label; the assertion message names the label that is
    // missing.
    private static void tap(Activity a, String menu) throws Exception {
        TextView tv = text(a.getWindow().getDecorView(), menu);
        assertNotNull("no " + menu, tv);
        tv.performClick();
        settle(a);
    }

    private static void pick(Activity a, int position) throws Exception {
        GridView grid = (GridView) a.findViewById(R.id.ops_gv);
        // The item view is made fresh from the adapter, so this works before the grid has laid out
        // any children; the position also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle(a);
    }

    // A down and an up at the same point 50 ms apart, in the view's own coordinates.
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // One move jumps straight from the start to the end, followed by the up at the end.
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Touches the collage's cell at a fraction of its width, taps Edit and puts the collage behind
     * the editor that opens.
     */
    private static ShadowActivity.IntentForResult editCell(ActivityController<? extends Activity> controller, float x) throws Exception {
        Activity collage = controller.get();
        settle(collage);
        View cells = glView(collage);
        touch(cells, cells.getWidth() * x, cells.getHeight() * 0.5f);
        settle(collage);
        tap(collage, "Edit");
        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        controller.pause().stop();
        return edit;
    }

    // helper is the editor activity's own field, and glView is that helper's mSurfaceView; the
    // other lookups build on these two.
    private static Object helper(Activity a) throws Exception {
        return field(a, "helper");
    }

    private static BaseGLView glView(Activity a) throws Exception {
        return (BaseGLView) field(helper(a), "mSurfaceView");
    }

    private static CurveMeta[] operations(Object filter) throws Exception {
        return (CurveMeta[]) field(filter, "operations");
    }

    /**
     * Adds the first sticker of the sticker screen and removes it with its handle, then the same
     * with a text, as a person does.
     */
    private static void addAndRemoveStickerAndText(Activity a) throws Exception {
        Object view = glView(a);
        // Both lists are the view's live lists, fetched once, so later size checks see every add
        // and remove.
        List<?> stickers = (List<?>) field(view, "stickers");
        List<?> texts = (List<?>) field(view, "textOverlays");
        tap(a, "Sticker");
        View stickerScreen = a.findViewById(R.id.full_fl);
        android.support.v7.widget.RecyclerView list = find(stickerScreen, android.support.v7.widget.RecyclerView.class);
        // A RecyclerView creates no children until it is measured and laid out; 720 by 1000
        // exactly gives it room, and child 0 is the first sticker.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        list.getChildAt(0).performClick();
        stickerScreen.findViewById(R.id.action_done).performClick();
        settle(a);
        assertEquals(1, stickers.size());
        // The new sticker is selected and its menu shows; once touched, its handle removes it.
        assertNotNull(text(a.getWindow().getDecorView(), "Mirror H"));
        View gl = (View) view;
        // The new sticker is placed at the middle, so a touch there selects it and shows
        // overlay_handle_remove; (1,1) lies inside that handle.
        touch(gl, gl.getWidth() / 2f, gl.getHeight() / 2f);
        settle(a);
        touch(a.findViewById(R.id.overlay_handle_remove), 1, 1);
        settle(a);
        assertEquals(0, stickers.size());

        // The text screen opens in full_fl, like the sticker list; its done button adds the
        // overlay, and it is removed through the same handle.
        tap(a, "Text");
        ((TextView) a.findViewById(R.id.text_et)).setText("Hello");
        a.findViewById(R.id.full_fl).findViewById(R.id.action_done).performClick();
        settle(a);
        assertEquals(1, texts.size());
        touch(gl, gl.getWidth() / 2f, gl.getHeight() / 2f);
        settle(a);
        touch(a.findViewById(R.id.overlay_handle_remove), 1, 1);
        settle(a);
        assertEquals(0, texts.size());
    }

    @Test
    public void squareEditorSetsBackgroundBlurFrameStickerAndSavesToTheRootFolderThenPreviews() throws Exception {
        File photo = jpeg("a.jpg", 800, 600);
        Activity a = Robolectric.buildActivity(SquareEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})).setup().get();
        settle(a);
        SplitGLView view = (SplitGLView) glView(a);
        // background3 is the blurred background layer; its first operation's first option holds
        // the path of the photo it blurs.
        Object background = field(view, "background3");
        // The photo's own blur is the first background.
        assertEquals(photo.getAbsolutePath(), operations(background)[0].getOptions()[0]);

        a.findViewById(R.id.action_settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The square editor opens settings in mode 101; the default editor's test expects 11.
        assertEquals(101, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));

        tap(a, "Background");
        pick(a, 3);
        // Item 3 of the background grid sets the blur thumb whose subtitle is its asset path.
        assertEquals("thumbs/blurs/3.jpg", ((BlurThumb) operations(background)[0]).getSubtitle());

        // The blur level is set on release, and the chosen background stays.
        tap(a, "Blur");
        android.widget.SeekBar sb = (android.widget.SeekBar) a.findViewById(R.id.operation_sb);
        // setProgress alone does not apply the blur; the listener's onStopTrackingTouch does, and
        // progress 80 becomes a split of 0.8.
        sb.setProgress(80);
        ((android.widget.SeekBar.OnSeekBarChangeListener) field(sb, "mOnSeekBarChangeListener")).onStopTrackingTouch(sb);
        settle(a);
        assertEquals(0.8f, view.getSplitV(), 0.001f);
        assertEquals("thumbs/blurs/3.jpg", ((BlurThumb) operations(background)[0]).getSubtitle());

        // More: Contrast is tried on the photo and kept with OK.
        tap(a, "More");
        // partEditorHelper runs the More menu; operationsView holds one icon per entry of
        // effectMenus, so the last index tries the last effect.
        Object effects = field(helper(a), "partEditorHelper");
        // Every effect is offered, the two flips too: the last icon tries the last effect.
        List<?> menus = (List<?>) field(effects, "effectMenus");
        ((ViewGroup) field(effects, "operationsView")).getChildAt(menus.size() - 1).performClick();
        settle(a);
        assertEquals("android.media.effect.effects.CrossProcessEffect", ((android.media.effect.Effect) field(effects, "effect")).getName());
        ((ViewGroup) field(effects, "operationsView")).getChildAt(4).performClick();
        settle(a);
        a.findViewById(R.id.operation_ok).performClick();
        settle(a);
        Object photoLayer = field(view, "scene");
        assertNotEquals(-1, field(photoLayer, "committedTextureId"));
        // Back leaves the More menu so the main menu, with Sticker and Text, is shown again.
        a.onBackPressed();
        settle(a);

        addAndRemoveStickerAndText(a);

        // A touch on the photo opens the square part: its frame goes to the layer on top.
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
        settle(a);
        tap(a, "Frame");
        pick(a, 2);
        List<?> frames = (List<?>) field(field(helper(a), "partSquareHelper"), "frames");
        // assertSame requires the very frame object from the square part's frames list, not a
        // copy, to become the foreground's first operation.
        assertSame(frames.get(2), operations(field(view, "foreground"))[0]);
        tap(a, "Mirror H");
        // Mirror H sets the photo layer's flipX to 1.
        assertEquals(1f, ((BaseFilter) field(view, "scene")).getFlipX(), 0f);

        // Done saves the picture and opens PhotoPreviewActivity with the saved path.
        a.findViewById(R.id.action_done).performClick();
        settle(a);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(com.velsavex.corephoto.util.AppUtils.getInstance().getRootFolder(), saved.getParentFile());
        // inJustDecodeBounds reads only the width and height, without decoding pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), o);
        // The square editor previews and saves a square.
        assertEquals(view.getWidth(), view.getHeight());
        assertEquals(view.getWidth(), o.outWidth);
        assertEquals(view.getWidth(), o.outHeight);
    }

    // Reads the saved image's bounds only; index 0 is the width and index 1 the height.
    private static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void squareEditorCropReplacesThePhotoAndItsBlurredBackground() throws Exception {
        File photo = jpeg("a.jpg", 800, 600);
        Activity a = Robolectric.buildActivity(SquareEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})).setup().get();
        settle(a);
        tap(a, "Crop");
        // Crop starts a screen for a result, with INTENT_IN_PATH as the photo and INTENT_OUT_PATH
        // as where the crop is expected to write.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("INTENT_IN_PATH"));
        String cropped = crop.intent.getStringExtra("INTENT_OUT_PATH");
        // The test writes a 300 by 300 JPEG at the out path, as the crop screen would, before
        // delivering RESULT_OK.
        try (FileOutputStream os = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle(a);
        SplitGLView view = (SplitGLView) glView(a);
        // The cropped file replaces both the photo layer's image and the path the blurred
        // background is made from.
        assertEquals(cropped, ((Overlay) field(view, "scene")).getImagePath());
        assertEquals(cropped, operations(field(view, "background3"))[0].getOptions()[0]);
    }

    @Test
    public void theFreeCollagesAddOpensThePickerWhosePhotosComeBackIntoIt() throws Exception {
        String a = jpeg("a.jpg", 800, 600).getAbsolutePath();
        Activity collage = Robolectric.buildActivity(CollageFEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{a})).setup().get();
        settle(collage);
        com.velsavex.corephoto.render.CollageGLView view = (com.velsavex.corephoto.render.CollageGLView) glView(collage);
        // One overlay for each path given at start.
        assertEquals(1, view.getOverlayCount());
        collage.findViewById(R.id.action_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK", pick.intent.getAction());

        String[] picked = {jpeg("b.jpg", 600, 900).getAbsolutePath(), jpeg("c.jpg", 500, 500).getAbsolutePath()};
        // The picker's two paths are added to the one already there, giving three.
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", picked));
        settle(collage);
        assertEquals(3, view.getOverlayCount());
    }

    @Test
    public void collageCellEditOpensTheFilterEditorWhoseResultReturnsToTheCell() throws Exception {
        File a = jpeg("a.jpg", 800, 600);
        File b = jpeg("b.jpg", 600, 900);
        // Template 0 lays out the two photos; INTENT_OUT_PATH is where the collage itself would be
        // saved.
        ActivityController<CollageDEditorActivity> controller = Robolectric.buildActivity(CollageDEditorActivity.class, new Intent()
                .putExtra("INTENT_PATHS", new String[]{a.getAbsolutePath(), b.getAbsolutePath()})
                .putExtra("INTENT_TEMPLATE_INDEX", 0)
                .putExtra("INTENT_OUT_PATH", new File(folder.getRoot(), "collage.jpg").getAbsolutePath())).setup();
        Activity collage = controller.get();
        // 0.2 of the width hits the cell that the final assertion checks as imageOverlays index 0.
        ShadowActivity.IntentForResult edit = editCell(controller, 0.2f);
        assertEquals(FiltersEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        View cells = glView(collage);

        Activity filters = Robolectric.buildActivity(FiltersEditorActivity.class, edit.intent).setup().get();
        settle(filters);
        BaseGLView view = glView(filters);
        // The editor takes the cell's shape.
        assertEquals(edit.intent.getFloatExtra("INTENT_EDITOR_RATIO", 0), (float) view.getWidth() / view.getHeight(), 0.01f);
        tap(filters, "Effect");
        // Item 4 of the effect grid; assertSame checks that the very effect object from helper's
        // effects list is the scene's first operation.
        pick(filters, 4);
        List<?> effects = (List<?>) field(helper(filters), "effects");
        assertSame(effects.get(4), operations(field(view, "scene"))[0]);
        filters.findViewById(R.id.action_done).performClick();
        settle(filters);

        String out = edit.intent.getStringExtra("INTENT_OUT_PATH");
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertEquals(out, shadowOf(filters).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        // The saved file has the GL view's size in pixels.
        assertEquals(view.getWidth(), size(out)[0]);
        assertEquals(view.getHeight(), size(out)[1]);

        // The filter editor's result intent is handed straight back to the collage, then the
        // collage resumes and settles.
        shadowOf(collage).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        controller.restart().resume();
        settle(collage);
        assertEquals(out, ((Overlay) ((List<?>) field(cells, "imageOverlays")).get(0)).getImagePath());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shapeCollageCellEditedComesBackSelectedWithItsMarkOutOfTheTouchMap() throws Exception {
        String[] photos = {jpeg("a.jpg", 800, 600).getAbsolutePath(), jpeg("b.jpg", 600, 900).getAbsolutePath()};
        // Template 0 of the shape collage gives one shape per photo.
        ActivityController<CollageSEditorActivity> controller = Robolectric.buildActivity(CollageSEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", photos).putExtra("INTENT_TEMPLATE_INDEX", 0)).setup();
        Activity a = controller.get();
        ShadowActivity.IntentForResult edit = editCell(controller, 0.25f);
        View view = glView(a);
        String edited = jpeg("edited.jpg", 400, 300).getAbsolutePath();
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", edited));
        controller.restart().resume();
        settle(a);
        // selectedIndex is -1 when no cell is selected; the edited cell comes back selected.
        assertNotEquals(-1, field(view, "selectedIndex"));
        // The map a touch reads holds the shapes' numbers, not the selected shape's mark.
        java.nio.ByteBuffer map = (java.nio.ByteBuffer) field(view, "pixelBuffer");
        // Every byte of the map must be at most the number of photos; with two photos only 0, 1
        // and 2 pass, so no selection mark was drawn into it.
        for (int i = 0; i < map.capacity(); i++) {
            assertTrue((map.get(i) & 0xFF) <= photos.length);
        }
    }

    @Test
    public void coverEditorSavesTheCoverAtItsRatioToTheGivenPathAndReturnsIt() throws Exception {
        File photo = jpeg("a.jpg", 800, 600);
        String out = new File(folder.getRoot(), "cover.jpg").getAbsolutePath();
        // A 16:9 ratio, a given output path, and INTENT_DONE_TO_FINISH, so done ends the screen
        // with a result.
        Activity a = Robolectric.buildActivity(CoverEditorActivity.class, new Intent()
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", out)
                .putExtra("INTENT_EDITOR_RATIO", 16f / 9f)
                .putExtra("INTENT_DONE_TO_FINISH", true)).setup().get();
        settle(a);
        // No settings here; the photo stays straight.
        assertEquals(View.GONE, a.findViewById(R.id.action_settings).getVisibility());
        tap(a, "Effect");
        // Item 5 of the effect grid becomes the scene's first operation, checked by identity.
        pick(a, 5);
        BaseGLView view = glView(a);
        assertSame(((List<?>) field(helper(a), "effects")).get(5), operations(field(view, "scene"))[0]);

        a.findViewById(R.id.action_done).performClick();
        settle(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        int[] saved = size(out);
        assertEquals(view.getWidth(), saved[0]);
        // The height follows the ratio from the saved width, within one pixel; for example a width
        // of 720 gives round(405.0) = 405.
        assertEquals(Math.round(saved[0] * 9 / 16f), saved[1], 1);
    }

    @Test
    public void defaultEditorShowsItsStickerAndTextMenusAndItsSettingsMode() throws Exception {
        File photo = jpeg("b.jpg", 600, 900);
        Activity a = Robolectric.buildActivity(BaseEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})).setup().get();
        settle(a);
        tap(a, "Text");
        ((TextView) a.findViewById(R.id.text_et)).setText("Hi");
        a.findViewById(R.id.full_fl).findViewById(R.id.action_done).performClick();
        settle(a);
        assertEquals(1, ((List<?>) field(glView(a), "textOverlays")).size());
        // A finger drags the text aside: a touch finds it at its new place.
        Overlay hi = (Overlay) ((List<?>) field(glView(a), "textOverlays")).get(0);
        View gl = glView(a);
        // Drags 250 pixels to the right from the middle of the view, where the new text starts.
        drag(gl, gl.getWidth() / 2f, gl.getHeight() / 2f, gl.getWidth() / 2f + 250, gl.getHeight() / 2f);
        settle(a);
        // getCenterX is expected to be 250, the distance moved from the middle, within one pixel;
        // containsPoint then finds the text at its new centre.
        assertEquals(250, hi.getCenterX(), 1);
        assertTrue(hi.containsPoint(hi.getCenterX(), hi.getCenterY()));
        a.onBackPressed();
        settle(a);
        // Back closes the text menu; the main menu's Sticker label shows again.
        assertNotNull(text(a.getWindow().getDecorView(), "Sticker"));

        a.findViewById(R.id.action_settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The default editor opens settings in mode 11, unlike the square editor's 101.
        assertEquals(11, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

}
