/*
 * Mirror image of the three-band zigzag, with band 0 leaning the other way. Each band still shares
 * its full lower edge with the band below.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeHorizontalBandsB extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        float padding = 0.2f;
        float xs[];
        float ys[];

        paths = new Path[3];
        {
            // Band 0 runs from x 0.2..1 at the top to 0..0.8 at y = 0.333, and band 1's top edge
            // is that same 0..0.8.
            xs = new float[]{padding, 1, 1 - padding, 0};
            ys = new float[]{0.0f, 0.0f, 0.333f, 0.333f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            xs = new float[]{0, 1 - padding, 1, padding};
            ys = new float[]{0.333f, 0.333f, 0.666f, 0.666f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            xs = new float[]{padding, 1, 1 - padding, 0};
            // Starts at y = 0.666, so it is 0.334 tall against 0.333 for the bands above.
            ys = new float[]{0.666f, 0.666f, 1, 1};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }

}
