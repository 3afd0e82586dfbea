/*
 * Base view that stores a progress value and its own size for subclasses to draw from. Calling
 * setProgress stores the value and requests a redraw. The subclasses in this document treat
 * progress as a percentage of viewWidth.
 */
package com.velsavex.corevideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressBar extends View {
    protected Paint paint = new Paint();
    protected int progress;
    protected int viewWidth;
    protected int viewHeight;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Cached so the subclasses' onDraw can turn percentages into pixels.
        viewHeight = h;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
