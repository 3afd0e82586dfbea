/*
 * Places an upright rectangle over a slanted band. They share the edge y = 0.6 from x 0.2 to 1,
 * and the strip x < 0.2 above that line stays uncovered.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoSkewBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        Path p;
        {
            float[] xs = new float[]{0.2f, 1, 1, 0.2f};
            // Rectangle x 0.2..1, y 0..0.6.
            float[] ys = new float[]{0f, 0f, 0.6f, 0.6f};
            p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0.2f, 1, 0.8f, 0f};
            // Shifts left toward the bottom, ending at x 0..0.8 on y = 1.
            float[] ys = new float[]{0.6f, 0.6f, 1, 1};
            p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
