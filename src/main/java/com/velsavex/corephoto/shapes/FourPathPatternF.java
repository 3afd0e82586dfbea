/*
 * On each resize, cuts the unit square into top and bottom quadrilaterals around a horizontal seam
 * at y = .5, from x .4 to .6, plus left and right triangles.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternF extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createPolygon(new float[]{0, 1f, .6f, .4f}, new float[]{0, 0, .5f, .5f});
        paths[1] = createPolygon(new float[]{0, .4f, 0}, new float[]{0, .5f, 1f});
        paths[2] = createPolygon(new float[]{0, .4f, .6f, 1F}, new float[]{1f, .5f, .5f, 1f});
        paths[3] = createPolygon(new float[]{.6f, 1F, 1f}, new float[]{.5f, 0, 1f});
    }
}
