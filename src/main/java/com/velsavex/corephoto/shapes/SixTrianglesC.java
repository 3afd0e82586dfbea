/*
 * Splits a 0–1 square into six triangles that all share the centre (0.5, 0.5) as a vertex. The top
 * and bottom pieces span the full width with their apex at the centre. The four side pieces are
 * each 1/8 of the area.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class SixTrianglesC extends AbstractCurve {
    @Override
    public void setSize(int w, int h){
        super.setSize(w, h);

        paths = new Path[6];

        {
            float[] xs = new float[]{0, 0.5f, 0};
            float[] ys = new float[]{0, 0.5f, 0.5f};
            // Left upper triangle bounded by the left edge, the line y = 0.5 and the diagonal to
            // the centre.
            paths[0] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 1, 0.5f};
            float[] ys = new float[]{0, 0, 0.5f};
            // Full top edge down to the centre, area 1/4; areas add to 1/8·4 + 1/4·2 = 1.
            paths[1] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{1, 1, 0.5f};
            float[] ys = new float[]{0, 0.5f, 0.5f};
            paths[2] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 0.5f, 0};
            float[] ys = new float[]{0.5f, 0.5f, 1};
            paths[3] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 0};
            float[] ys = new float[]{0.5f, 1f, 1};
            // Mirrors entry 1 across y = 0.5: the full bottom edge up to the centre.
            paths[4] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{0.5f, 0.5f, 1};
            paths[5] = createPolygon(xs, ys);
        }
    }

}
