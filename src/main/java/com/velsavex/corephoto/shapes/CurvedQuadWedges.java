/*
 * Builds four curved wedges that meet at the centre of a w by h area, plus a diamond that is
 * filled faintly under each wedge, and draws one piece at low alpha. setSize rebuilds the shared
 * paths array on every call, so drawWithAlpha must run after it and always sees the latest size.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class CurvedQuadWedges extends AbstractCurve {

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        // Each wedge leaves the centre along one quadratic curve and comes back along another. A
        // wedge's return control point is its neighbour's outgoing one, so shared edges match.
        // With w = h = 100, p0 curves from (50,50) via (90,40) to (100,0), and p3 comes back over
        // that same curve.
        float d = 0.1f;
        float cx, cy;
        cx = w * (1 - d);
        cy = h * d * 4;
        Path p0 = new Path();
        p0.moveTo(0.5f * w, 0.5f * h);
        p0.quadTo(cx, cy, 1 * w, 0 * h);
        p0.lineTo(0, 0);
        p0.quadTo(w * d*4, h * d, 0.5f * w, 0.5f * h);
        p0.close();

        cx = w * d*4;
        cy = h * d;
        Path p1 = new Path();
        p1.moveTo(0.5f * w, 0.5f * h);
        p1.quadTo(cx, cy,0 * w, 0 * h);
        p1.lineTo(0 * w, 1 * h);
        p1.quadTo(w * d, h * (1-d*4) ,0.5f * w, 0.5f * h);
        p1.close();

        cx = w * (d);
        cy = h * (1 - d*4) ;
        Path p2 = new Path();
        p2.moveTo(0.5f * w, 0.5f * h);
        p2.quadTo(cx, cy, 0 * w, 1 * h);
        p2.lineTo(1 * w, 1 * h);
        p2.quadTo(w * (1 - d*4), h*(1 - d) ,0.5f * w, 0.5f * h);
        p2.close();

        cx = w * (1 - d*4);
        cy = h * (1 - d);
        Path p3 = new Path();
        p3.moveTo(0.5f * w, 0.5f * h);
        p3.quadTo(cx, cy, 1 * w, 1 * h);
        p3.lineTo(1 * w, 0 * h);
        p3.quadTo(w*(1 - d), h * d*4, 0.5f * w, 0.5f * h);
        p3.close();

        // Diamond corners in 0–1 coordinates, listed top, right, bottom, left.
        float xs[] = new float[]{0.5f, 0.8f, 0.5f, 0.2f};
        float ys[] = new float[]{0.2f, 0.5f, 0.8f, 0.5f};
        Path p4 = createPolygon(xs, ys);

        paths = new Path[5];
        paths[0] = p0;
        paths[1] = p1;
        paths[2] = p2;
        paths[3] = p3;
        paths[4] = p4;
    }

    @Override
    public void drawWithAlpha(Canvas canvas, int index) {
        // Indices 0–3 stroke a wedge and 4 strokes the diamond; either way the diamond is then
        // filled at alpha 5 of 255. Paint is left in FILL style at that alpha.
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
