/*
 * On each resize, cuts the unit square into four polygons, taking the k-th entries of the two
 * arrays as one point. Pieces 0 and 3 meet along the diagonal seam from (.66,.33) to (.33,.66).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternA extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        paths[0] = createPolygon(new float[]{0, .33f, .66f, .33f, 0}, new float[]{0, 0, .33f, .66f, .66f});
        paths[1] = createPolygon(new float[]{.33f, 1f, 1f, .66f}, new float[]{0, 0, .33f, .33f});
        paths[2] = createPolygon(new float[]{0, .33f, .66f, 0}, new float[]{.66f, .66f, 1f, 1f});
        paths[3] = createPolygon(new float[]{.66f, 1f, 1f, .66f, .33f}, new float[]{.33f, .33f, 1f, 1f, .66f});

    }
}
