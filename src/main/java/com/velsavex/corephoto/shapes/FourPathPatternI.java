/*
 * On each resize, cuts the unit square into two corner squares and two larger pentagons, which
 * share the diagonal seam from (.6,.4) to (.4,.6).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternI extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        paths[0] = createPolygon(new float[]{0, .6f, .6f, .4f, 0}, new float[]{0, 0, .4f, .6f, .6f});
        paths[1] = createPolygon(new float[]{.6f, 1f, 1f, .6f}, new float[]{0, 0, .4f, .4f});
        paths[2] = createPolygon(new float[]{0, .4f, .4f, 0}, new float[]{.6f, .6f, 1f, 1f});
        paths[3] = createPolygon(new float[]{.6f, 1f, 1f, .4f, .4f}, new float[]{.4f, .4f, 1f, 1f, .6f});
    }
}
