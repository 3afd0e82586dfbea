/*
 * Splits the square into two slanted bands on either side of the diagonal y = x. They share the
 * segment from (0.3,0.3) to (0.8,0.8).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoSlantedBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        {
            float[] xs = new float[]{0.5f, 1, 0.8f, 0.3f};
            // The corners off the shared edge, (0.5,0) and (1,0.5), both have y < x, so this band
            // lies above the diagonal.
            float[] ys = new float[]{0f, 0.5f, 0.8f, 0.3f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0f, 0.3f, 0.8f, 0.5f};
            // The corners off the shared edge, (0,0.5) and (0.5,1), both have y > x, so this band
            // lies below it.
            float[] ys = new float[]{0.5f, 0.3f, 0.8f, 1f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
