/*
 * Keeps one piece of drag state, the adapter position of the cell being moved, and three paths
 * work on it. Touch handling picks it and moves it, moveTo walks it toward the cell under the
 * finger, and markMobileCell fades the child showing it. Outside edit mode, touches go to GridView
 * unchanged. The adapter must implement Reorderable, because moveTo casts it to that type.
 */
package com.velsavex.corevideo.view.reorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged into a new order. Edit mode starts on a cell (usually from a
 * long press); while it lasts, dragging a cell over another moves it there through the adapter's
 * {@link Reorderable#moveItem}, one neighbouring position at a time, and each step is reported to
 * the {@link OnDragListener}, so a listener that swaps the two positions keeps the same order.
 */
public class DynamicGridView extends GridView {

    /**
     * onDragStarted gets the start position when a drag begins on a cell; onDragPositionsChanged
     * then gets one call per one-step move between neighbouring positions.
     */
    public interface OnDragListener {
        void onDragStarted(int startPosition);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private boolean editMode;
    /**
     * INVALID_POSITION when no cell is being dragged. In edit mode it stays invalid between drags
     * until a touch lands on a cell.
     */
    private int mobilePosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode(int position) {
        editMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        editMode = false;
        mobilePosition = INVALID_POSITION;
        markMobileCell();
    }

    private void startDrag(int position) {
        mobilePosition = position;
        // A touch outside any cell gives INVALID_POSITION, which clears the drag without telling
        // the listener.
        if (position != INVALID_POSITION && dragListener != null) {
            dragListener.onDragStarted(position);
        }
        markMobileCell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag already begun by startEditMode is kept; only when none is active does the
                // touch pick the cell under it.
                if (mobilePosition == INVALID_POSITION) {
                    startDrag(pointToPosition((int) event.getX(), (int) event.getY()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (mobilePosition != INVALID_POSITION && target != INVALID_POSITION) {
                    moveTo(target);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger ends the drag but not edit mode, so the next touch can pick
                // another cell.
                mobilePosition = INVALID_POSITION;
                markMobileCell();
                break;
            default:
                break;
        }
        // Every event in edit mode is consumed, so the grid neither scrolls nor clicks items.
        return true;
    }

    private void moveTo(int target) {
        ListAdapter adapter = getAdapter();
        while (mobilePosition != target) {
            // Example: from 2 to 5 the item goes 2 to 3, 3 to 4, then 4 to 5. That takes three
            // moveItem calls and three listener calls, each between neighbours.
            int next = mobilePosition + (target > mobilePosition ? 1 : -1);
            ((Reorderable) adapter).moveItem(mobilePosition, next);
            if (dragListener != null) {
                dragListener.onDragPositionsChanged(mobilePosition, next);
            }
            mobilePosition = next;
        }
    }

    @Override
    protected void layoutChildren() {
        // A layout can rebind children to other positions, so the fade is applied again to
        // whichever child now shows the dragged position.
        super.layoutChildren();
        markMobileCell();
    }

    /** The dragged cell shows half transparent. */
    private void markMobileCell() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i shows adapter position getFirstVisiblePosition() + i. With first visible 8
            // and mobilePosition 10, the third child is faded.
            child.setAlpha(getFirstVisiblePosition() + i == mobilePosition ? 0.5f : 1f);
        }
    }
}
