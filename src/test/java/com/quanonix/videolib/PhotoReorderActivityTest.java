/*
 * Drives the drag-to-reorder screen by hand. The test enters edit mode by calling the grid's
 * long-click listener directly, then sends DOWN, MOVE and UP events at cell centres to carry one
 * photo to a new place. It then checks that Back first leaves edit mode and that Done returns the
 * new order. Cancel and a missing path list both finish the screen.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Long-press and drag a photo to a new place; Done returns the new order, Cancel nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReorderActivityTest {
    /**
     * Five paths give the drag a clear target and order to check.
     */
    private static final String[] PATHS = {"/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg", "/e.jpg"};

    private PhotoReorderActivity open() {
        // Passes a copy, so the shared PATHS array keeps its order for every test.
        Intent intent = new Intent().putExtra("INTENT_PATHS", PATHS.clone());
        return Robolectric.buildActivity(PhotoReorderActivity.class, intent).setup().get();
    }

    private static void touch(View v, int action, View cell) {
        // Down time and event time are both now; each event is built on its own.
        long t = SystemClock.uptimeMillis();
        // The centre is taken from the cell's bounds, which are relative to the grid, matching the
        // coordinates the grid receives; meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cell.getLeft() + cell.getRight()) / 2f,
                (cell.getTop() + cell.getBottom()) / 2f, 0));
    }

    @Test
    public void draggingTheFirstPhotoOntoTheFourthMovesItThere() {
        PhotoReorderActivity activity = open();
        DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.dynamic_grid);
        View first = grid.getChildAt(0);
        // Calls the listener directly instead of simulating a timed long press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, grid.getItemIdAtPosition(0));
        assertTrue(grid.isEditMode());
        touch(grid, MotionEvent.ACTION_DOWN, first);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
        // Dropping over cell 3 moves a there: a, b, c, d, e becomes b, c, d, a, e.
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(3));
        assertEquals("/a.jpg", grid.getAdapter().getItem(3));

        // The first Back only leaves edit mode; the screen stays open.
        activity.onBackPressed();
        assertFalse(grid.isEditMode());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.action_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{"/b.jpg", "/c.jpg", "/d.jpg", "/a.jpg", "/e.jpg"},
                shadowOf(activity).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void cancelReturnsNothingAndNoPathsClosesTheScreen() {
        PhotoReorderActivity activity = open();
        activity.findViewById(R.id.action_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes without setting a result intent.
        assertNull(shadowOf(activity).getResultIntent());

        // Without INTENT_PATHS the screen finishes during setup.
        PhotoReorderActivity empty = Robolectric.buildActivity(PhotoReorderActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }
}
