/*
 * Cuts the square into three stacked slanted bands in a zigzag. Each band's bottom edge is exactly
 * the next band's top edge, and small triangles at the ends are left uncovered.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * Horizontal bands
 */
public class ThreeHorizontalBands extends AbstractCurve {

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        // Horizontal shift of a band's slanted ends: band 0 runs from x 0..0.8 at the top to
        // 0.2..1 at y = 0.333.
        float padding = 0.2f;
        float xs[];
        float ys[];

        paths = new Path[3];
        {
            xs = new float[]{0, 1 - padding, 1, padding};
            ys = new float[]{0.0f, 0.0f, 0.333f, 0.333f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{padding, 1, 1 - padding, 0};
            ys = new float[]{0.333f, 0.333f, 0.666f, 0.666f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            xs = new float[]{0, 1 - padding, 1, padding};
            // Thirds are truncated, so this band spans 0.666..1, a height of 0.334 against 0.333
            // for the others.
            ys = new float[]{0.666f, 0.666f, 1, 1};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }


}
