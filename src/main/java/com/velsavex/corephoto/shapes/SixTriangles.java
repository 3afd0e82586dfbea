/*
 * Splits a 0–1 square into six triangles with no gaps. The upper half has two corner triangles and
 * one triangle with its apex at the top middle. The lower half mirrors it with the apex at the
 * bottom middle.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class SixTriangles extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[6];

        {
            float[] xs = new float[]{0, 0.5f, 0};
            float[] ys = new float[]{0, 0, 0.5f};
            // Top-left corner triangle, area 1/8; the two corners and the middle piece together
            // fill the upper half (1/8 + 1/8 + 1/4).
            paths[0] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{0, 0, 0.5f};
            paths[1] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 0.5f, 1};
            float[] ys = new float[]{0.5f, 0, 0.5f};
            // Spans the full x = 0..1 along y = 0.5 and rises to (0.5, 0), so it fits between the
            // two top corners.
            paths[2] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 0.5f, 0f};
            float[] ys = new float[]{0.5f, 1, 1f};
            paths[3] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 1, 0.5f};
            float[] ys = new float[]{0.5f, 0.5f, 1};
            // Points down to (0.5, 1) between the bottom-left and bottom-right corner triangles.
            paths[4] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{1f, 0.5f, 1};
            paths[5] = createPolygon(xs, ys);
        }
    }
}
