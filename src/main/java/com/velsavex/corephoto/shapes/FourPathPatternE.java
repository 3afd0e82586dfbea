/*
 * On each resize, cuts the unit square into left and right quadrilaterals around a vertical seam
 * at x = .5, from y .4 to .6, plus top and bottom triangles.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternE extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        paths[0] = createPolygon(new float[]{0, .5f, .5f, 0}, new float[]{0, .4f, .6f, 1f});
        paths[1] = createPolygon(new float[]{0, 1f, .5f}, new float[]{0, 0, .4f});
        paths[2] = createPolygon(new float[]{1f, 1f, .5f, .5f}, new float[]{0, 1f, .6f, .4f});
        paths[3] = createPolygon(new float[]{.5f, 1f, 0}, new float[]{.6f, 1f, 1f});
    }
}
