/*
 * Builds the same four centre-meeting curved wedges as a 100 by 100 area traces below, plus a
 * centre shape from createStar, and draws one wedge with that shape filled faintly beneath it. The
 * paths array is replaced on every setSize call, so draws must follow sizing.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class CurvedWedgesCircle extends AbstractCurve {

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        float d = 0.1f;
        float cx, cy;
        // Neighbouring wedges reuse each other's control points, so their curved edges coincide.
        // For w = h = 100, p1 leaves (50,50) via (40,10) to (0,0), which is p0's closing curve run
        // backwards.
        cx = w * (1 - d);
        cy = h * d * 4;
        Path p0 = new Path();
        p0.moveTo(0.5f * w, 0.5f * h);
        p0.quadTo(cx, cy, 1 * w, 0 * h);
        p0.lineTo(0, 0);
        p0.quadTo(w * d * 4, h * d, 0.5f * w, 0.5f * h);
        p0.close();

        cx = w * d * 4;
        cy = h * d;
        Path p1 = new Path();
        p1.moveTo(0.5f * w, 0.5f * h);
        p1.quadTo(cx, cy, 0 * w, 0 * h);
        p1.lineTo(0 * w, 1 * h);
        p1.quadTo(w * d, h * (1 - d * 4), 0.5f * w, 0.5f * h);
        p1.close();

        cx = w * (d);
        cy = h * (1 - d * 4);
        Path p2 = new Path();
        p2.moveTo(0.5f * w, 0.5f * h);
        p2.quadTo(cx, cy, 0 * w, 1 * h);
        p2.lineTo(1 * w, 1 * h);
        p2.quadTo(w * (1 - d * 4), h * (1 - d), 0.5f * w, 0.5f * h);
        p2.close();

        cx = w * (1 - d * 4);
        cy = h * (1 - d);
        Path p3 = new Path();
        p3.moveTo(0.5f * w, 0.5f * h);
        p3.quadTo(cx, cy, 1 * w, 1 * h);
        p3.lineTo(1 * w, 0 * h);
        p3.quadTo(w * (1 - d), h * (d * 4), 0.5f * w, 0.5f * h);
        p3.close();

        // The centre shape comes from createStar with these arguments as given.
        Path p4 = createStar(0.5f, 0.5f, 0.28f, 0.23f, 8);

        paths = new Path[5];
        paths[0] = p0;
        paths[1] = p1;
        paths[2] = p2;
        paths[3] = p3;
        paths[4] = p4;
    }

    @Override
    public void drawWithAlpha(Canvas canvas, int index) {
        // Index 4 strokes the star itself before the same faint fill, so it is drawn twice. Paint
        // is left in FILL style at alpha 5.
        if (index <= 4) {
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
