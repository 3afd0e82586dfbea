/*
 * Mirror of the skewed pair. An upright rectangle on the left sits over a band that shifts right.
 * They share the edge y = 0.6 from x 0 to 0.8.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoSkewBandsB extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        Path p;
        {
            float[] xs = new float[]{0f, 0.8f, 0.8f, 0f};
            // Rectangle x 0..0.8, y 0..0.6.
            float[] ys = new float[]{0f, 0f, 0.6f, 0.6f};
            p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0f, 0.8f, 1, 0.2f};
            // Shifts right toward the bottom, ending at x 0.2..1 on y = 1.
            float[] ys = new float[]{0.6f, 0.6f, 1, 1};
            p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
