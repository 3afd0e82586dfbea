/*
 * Splits a 0–1 square into six triangles that all meet at the centre (0.5, 0.5). The left and
 * right pieces span the full height with their apex at the centre. The top and bottom edges are
 * each split into two small pieces at x = 0.5.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class SixTrianglesD extends AbstractCurve {
    @Override
    public void setSize(int w, int h){
        super.setSize(w, h);

        paths = new Path[6];

        {
            float[] xs = new float[]{0.0f, 0.5f, 0.5f};
            float[] ys = new float[]{0f, 0f, 0.5f};
            paths[0] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.0f, 0.5f, 0f};
            float[] ys = new float[]{0f, 0.5f, 1f};
            // Left piece: the whole left edge from (0,0) to (0,1), closed at the centre, area 1/4.
            paths[1] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0f, 0.5f, 0.5f};
            float[] ys = new float[]{1, 0.5f, 1};
            paths[2] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 0.5f};
            float[] ys = new float[]{0, 0, 0.5f};
            paths[3] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{0.5f, 0, 1};
            // Right piece, mirroring entry 1 across x = 0.5.
            paths[4] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 0.5f};
            float[] ys = new float[]{0.5f, 1f, 1};
            // Lower-right small piece; it shares the edge from the centre to (1,1) with entry 4.
            paths[5] = createPolygon(xs, ys);
        }
    }
}
