/*
 * Splits the square into two slanted bands on either side of the line x + y = 1. They share the
 * segment from (0.8,0.2) to (0.3,0.7).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoSlantedBandsB extends AbstractCurve{

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        {
            float[] xs = new float[]{0f, 0.5f, 0.8f, 0.3f};
            // The corners off the shared edge, (0,0.5) and (0.5,0), both have x + y < 1, so this
            // band lies toward the top-left.
            float[] ys = new float[]{0.5f, 0f, 0.2f, 0.7f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0.8f, 1, 0.5f, 0.3f};
            // The corners off the shared edge, (1,0.5) and (0.5,1), both have x + y > 1, so this
            // band lies toward the bottom-right.
            float[] ys = new float[]{0.2f, 0.5f, 1f, 0.7f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
