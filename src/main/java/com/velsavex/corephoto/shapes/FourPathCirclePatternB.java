/*
 * Builds a diagonal band of two polygons between circles at (0,0) and (1,1), and draws each band
 * piece as an outline over faint circle fills. setSize must run before drawWithAlpha, which reads
 * paths[2] and paths[3].
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class FourPathCirclePatternB extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        // The point (.35355,.35355) is .5 from (0,0) and (.64644,.64644) is .5 from (1,1), so the
        // band edges meet the .5 circles.
        paths[0] = createPolygon(new float[]{.5f, 1f, 1f, .64644f, .35355f}, new float[]{0, 0, .5f, (float) .64644, .35355f});
        paths[1] = createPolygon(new float[]{0, .35355f, .64644f, .5f, 0}, new float[]{.5f, .35335f, .64644f, 1f, 1f});
        paths[2] = createCircle(0, 0, .5f);
        paths[3] = createCircle(1f, 1f, .5f);
    }

    @Override
    public void drawWithAlpha(Canvas canvas, int i) {
        // Index 0 or 1 also fills both circles, so drawing both pieces layers each circle fill
        // twice; the shared paint is left as FILL, alpha 4, stroke 15.
        if (i == 0 || i == 1) {
            // Outline the band, then lightly fill both corner circles
            Path path = paths[i];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15f);
            paint.setAlpha(10);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(3);
            canvas.drawPath(paths[2], paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(4);
            canvas.drawPath(paths[3], paint);
        } else {
            super.drawWithAlpha(canvas, i);
        }
    }
}
