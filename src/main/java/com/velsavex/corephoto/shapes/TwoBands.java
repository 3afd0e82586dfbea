/*
 * Splits the square at x = 0.5 into two bands, each 0.8 tall. They dip to their lowest point where
 * they meet, forming a V.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        {
            float[] xs = new float[]{0, 0.5f, 0.5f, 0};
            // Falls from y 0..0.8 at x = 0 to 0.2..1 at x = 0.5; band 1 rises back from that same
            // edge.
            float[] ys = new float[]{0, 0.2f, 1f, 0.8f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0.5f, 1, 1, 0.5f};
            float[] ys = new float[]{0.2f, 0, 0.8f, 1};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
