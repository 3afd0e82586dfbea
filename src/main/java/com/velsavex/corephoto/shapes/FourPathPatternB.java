/*
 * On each resize, cuts the unit square into four polygons from paired x and y arrays. Pieces 1 and
 * 2 meet along the diagonal seam from (.33,.33) to (.66,.66).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternB extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        paths[0] = createPolygon(new float[]{0, .66f, .33f, 0}, new float[]{0, 0, .33f, .33f});
        paths[1] = createPolygon(new float[]{.66f, 1f, 1f, .66f, .33f}, new float[]{0, 0, .66f, .66f, .33f});
        paths[2] = createPolygon(new float[]{0, .33f, .66f, .33f, 0}, new float[]{.33f, .33f, .66f, 1, 1});
        paths[3] = createPolygon(new float[]{.66f, 1f, 1f, .33f}, new float[]{.66f, .66f, 1f, 1f});
    }
}
