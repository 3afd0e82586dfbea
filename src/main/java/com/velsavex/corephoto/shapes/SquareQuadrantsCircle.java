/*
 * Splits a 0–1 square into four equal quadrants and adds a centred shape from createCircle as the
 * fifth path. drawWithAlpha strokes one quadrant and then fills that centre shape faintly on top
 * of it. Index 4 and higher are left to the superclass.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SquareQuadrantsCircle extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        // Quadrant order is top-left, top-right, bottom-left, bottom-right, with y = 0 at the top
        // as on an Android canvas.
        paths = new Path[5];

        {
            float[] xs = new float[]{0, 0.5f, 0.5f, 0};
            float[] ys = new float[]{0, 0, 0.5f, 0.5f};
            paths[0] = createPolygon(xs, ys);
        }

        {
            float[] xs = new float[]{0.5f, 1f, 1f, 0.5f};
            float[] ys = new float[]{0, 0, 0.5f, 0.5f};
            paths[1] = createPolygon(xs, ys);
        }

        {
            float[] xs = new float[]{0, 0.5f, 0.5f, 0};
            float[] ys = new float[]{0.5f, 0.5f, 1, 1};
            paths[2] = createPolygon(xs, ys);
        }

        {
            float[] xs = new float[]{0.5f, 1f, 1f, 0.5f};
            float[] ys = new float[]{0.5f, 0.5f, 1f, 1f};
            paths[3] = createPolygon(xs, ys);
        }

        {
            // Index 4 is not a quadrant; drawWithAlpha uses it only as the faint fill over each
            // quadrant.
            Path p = createCircle(0.5f, 0.5f, 0.25f);
            paths[4] = p;
        }
    }

    @Override
    public void drawWithAlpha(Canvas canvas, int index) {
        // The stroke uses alpha 10 and the fill alpha 5 out of 255. Paint is left in FILL style at
        // alpha 5, which later draws with it inherit.
        if (index<=3) {
            Path p = paths[index];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15);
            paint.setAlpha(10);
            canvas.drawPath(p, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(5);
            canvas.drawPath(paths[4], paint);
        } else {
            super.drawWithAlpha(canvas, index);
        }
    }
}
