/*
 * Draws a selectable range over a percent scale. Green marks the areas outside start to end and
 * gray marks the area inside. A red bar runs from start to the current progress. Calling setEnd
 * hides that red bar for exactly one redraw.
 */
package com.velsavex.corevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class RangeProgressBar extends MyProgressBar {
    private int start;
    /**
     * start and end are percentages of the view width, 0 to 100.
     */
    private int end = 100;
    private boolean endSet;

    public RangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    public void setEnd(int end) {
        this.end = end;
        // The flag hides the red progress bar on the next onDraw, which then clears it.
        endSet = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw unselected left area
        paint.setColor(Color.GREEN);
        // Example: start 20 on a 200-pixel view gives a green strip from 0 to 40.
        canvas.drawRect(0, 0, start * 1f / 100 * viewWidth, viewHeight, paint);
        //draw unselected right area
        canvas.drawRect(end * 1f / 100 * viewWidth, 0, viewWidth, viewHeight, paint);
        //draw selected area
        paint.setColor(Color.GRAY);
        canvas.drawRect(start * 1f / 100 * viewWidth, 0, end * 1f / 100 * viewWidth, viewHeight, paint);
        //draw progress
        if (progress > start && !endSet) {
            paint.setColor(Color.RED);
            canvas.drawRect(start * 1f / 100 * viewWidth, 0, progress * 1f / 100 * viewWidth, viewHeight, paint);
        } else {
            endSet = false;
        }
    }
}
