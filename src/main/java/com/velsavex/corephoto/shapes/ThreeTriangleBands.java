package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * Builds a top rectangle and two legs that splay out from its bottom edge, like an upside-down Y.
 * The legs share that edge and overlap each other.
 */
public class ThreeTriangleBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[3];
        float[] xs;
        float[] ys;
        {
            xs = new float[]{0.3f, 0.7f, 1, 0.6f};
            // Right leg: from the rectangle's base (x 0.3..0.7 at y = 0.5) out to x 0.6..1 at the
            // bottom.
            ys = new float[]{0.5f, 0.5f, 1, 1};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{0.3f, 0.7f, 0.7f, 0.3f};
            ys = new float[]{0f, 0f, 0.5f, 0.5f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            // Left leg. At y = 0.75 it spans x 0.15..0.55 and the right leg spans 0.45..0.85, so
            // they overlap in 0.45..0.55.
            xs = new float[]{0.3f, 0.7f, 0.4f, 0f};
            ys = new float[]{0.5f, 0.5f, 1, 1};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }

}
