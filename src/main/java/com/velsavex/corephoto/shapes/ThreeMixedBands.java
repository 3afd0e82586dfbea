/*
 * Cuts the square into two slanted upper pieces and a centred lower rectangle. All three meet
 * along y = 0.5 between x 0.3 and 0.7.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeMixedBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[3];
        float[] xs;
        float[] ys;
        {
            xs = new float[]{0, 0.4f, 0.7f, 0.3f};
            // Pieces 0 and 1 share the bottom edge 0.3..0.7 but their slanted sides cross. At y =
            // 0.25, piece 0 spans x 0.15..0.55 and piece 1 spans 0.45..0.85, so they overlap in
            // 0.45..0.55.
            ys = new float[]{0f, 0f, 0.5f, 0.5f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{0.6f, 1, 0.7f, 0.3f};
            ys = new float[]{0f, 0f, 0.5f, 0.5f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            // Its top edge is the same segment as the bottom edges of pieces 0 and 1.
            xs = new float[]{0.3f, 0.7f, 0.7f, 0.3f};
            ys = new float[]{0.5f, 0.5f, 1, 1};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }

}
