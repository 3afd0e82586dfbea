/*
 * Splits the unit square into two triangles plus a center square, and draws each triangle as an
 * outline over a faint fill of that square. setSize must run before drawWithAlpha, which reads
 * paths[2].
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ThreePathOutlinePatternD extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[3];

        // Both triangles share the diagonal from (0,0) to (1,1).
        paths[0] = createPolygon(new float[]{1f, 1f, 0}, new float[]{0, 1f, 0});
        paths[1] = createPolygon(new float[]{0, 1f, 0}, new float[]{1f, 1f, 0});
        paths[2] = createPolygon(new float[]{.3f, .7f, .7f, .3f}, new float[]{.3f, .3f, .7f, .7f});

    }

    @Override
    public void drawWithAlpha(Canvas canvas, int i) {
        // Index 0 or 1 also fills the center square, so drawing both triangles fills it twice; the
        // shared paint is left as FILL with alpha 3.
        if (i == 0 || i == 1) {
            // Outline the outer part, then lightly fill the center square
            Path path = paths[i];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15f);
            paint.setAlpha(10);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(3);
            canvas.drawPath(paths[2], paint);
        } else {
            super.drawWithAlpha(canvas, i);
        }
    }
}
