/*
 * Cuts the square into three columns whose top and bottom edges slant in alternating directions.
 * Each column shares its full side edge with its neighbour, and small corner triangles are left
 * uncovered.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeVerticalBands extends AbstractCurve {

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        // Vertical offset of the slanted ends: column 0 runs from y 0.2..1 at x = 0 to 0..0.8 at x
        // = 0.333.
        float padding = 0.2f;
        float xs[];
        float ys[];

        paths = new Path[3];
        {
            xs = new float[]{0, 0.333f, 0.333f, 0};
            ys = new float[]{padding, 0, 1 - padding, 1};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{0.333f, 0.666f, 0.666f, 0.333f};
            // Its left side (x = 0.333, y 0..0.8) is column 0's right side, and its right side
            // matches column 2's left side.
            ys = new float[]{0, padding, 1, 1 - padding};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            xs = new float[]{0.666f, 1, 1, 0.666f};
            ys = new float[]{padding, 0, 1 - padding, 1};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }
}
