/*
 * Splits a 0–1 square into six triangles along the line x = 0.5. Each half has two corner
 * triangles and one middle triangle that spans the full height. The left middle piece points left
 * to (0, 0.5) and the right one points right to (1, 0.5).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class SixTrianglesB extends AbstractCurve {
    @Override
    public void setSize(int w, int h){
        super.setSize(w, h);

        paths = new Path[6];

        {
            float[] xs = new float[]{0, 0.5f, 0};
            float[] ys = new float[]{0, 0, 0.5f};
            paths[0] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 0.5f, 0};
            float[] ys = new float[]{0.5f, 1, 1};
            paths[1] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0, 0.5f, 0.5f};
            float[] ys = new float[]{0.5f, 0, 1};
            // Its base is the whole vertical line x = 0.5, so it borders both right-side pieces
            // along that line.
            paths[2] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 0.5f};
            float[] ys = new float[]{0f, 0.5f, 1};
            paths[3] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{0, 0, 0.5f};
            // Entries 4 and 5 are the right-hand corners, listed after the middle pieces instead
            // of beside entries 0 and 1.
            paths[4] = createPolygon(xs, ys);
        }
        {
            float[] xs = new float[]{0.5f, 1, 1};
            float[] ys = new float[]{1f, 0.5f, 1};
            paths[5] = createPolygon(xs, ys);
        }
    }
}
