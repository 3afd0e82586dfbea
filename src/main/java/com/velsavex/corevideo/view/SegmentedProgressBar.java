/*
 * Draws a two-row progress bar. The top half is split into equal segments in alternating colours,
 * and the bottom half fills red in proportion to progress. Call setNumOfSegment before the first
 * draw, because onDraw divides by segmentCount.
 */
package com.velsavex.corevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class SegmentedProgressBar extends MyProgressBar {
    private int[] colors = {Color.GREEN, Color.YELLOW};
    private int segmentPercent;
    private int segmentCount;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumOfSegment(int num) {
        // Integer division: 3 segments give segmentPercent 33, and the loop in onDraw runs 100 /
        // 33 = 3 times.
        segmentPercent = 100 / num;
        segmentCount = num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw segments
        int segmentWidth = viewWidth / segmentCount;
        for (int i = 0; i < (100 / segmentPercent); i++) {
            paint.setColor(colorForSegment(i));
            canvas.drawRect(i * segmentWidth, 0, (i + 1) * segmentWidth, viewHeight / 2, paint);
        }
        //draw progress
        paint.setColor(Color.RED);
        canvas.drawRect(0, viewHeight / 2, progress * 1f / 100 * viewWidth, viewHeight, paint);
    }

    private int colorForSegment(int i) {
        // Cycles through colors, so segment i takes green for even i and yellow for odd i.
        return colors[i % colors.length];
    }

}
