/*
 * Vertically mirrored version of the three slanted columns. Neighbouring columns still share full
 * side edges.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeVerticalBandsB extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        float padding = 0.2f;
        float xs[];
        float ys[];

        paths = new Path[3];
        {
            xs = new float[]{0, 0.333f, 0.333f, 0};
            // Column 0 runs from y 0..0.8 at x = 0 to 0.2..1 at x = 0.333, matching column 1's
            // left side.
            ys = new float[]{0, padding, 1, 1 - padding};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{0.333f, 0.666f, 0.666f, 0.333f};
            ys = new float[]{padding, 0, 1 - padding, 1};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            xs = new float[]{0.666f, 1, 1, 0.666f};
            // Starts at y 0..0.8 on x = 0.666, which is column 1's right side.
            ys = new float[]{0, padding, 1, 1 - padding};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }
}
