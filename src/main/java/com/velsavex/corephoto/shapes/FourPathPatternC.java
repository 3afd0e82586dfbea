/*
 * On each resize, builds four quadrilaterals from paired x and y arrays. The left pair meets at
 * (.46,.4) and the right pair at (.54,.6).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternC extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createPolygon(new float[]{0, .3f, .46f, 0}, new float[]{0, 0, .4f, .6f});
        paths[1] = createPolygon(new float[]{0, .46f, .7f, 0}, new float[]{.6f, .4f, 1f, 1f});
        paths[2] = createPolygon(new float[]{.3f, 1f, 1f, .54f}, new float[]{0, 0, .4f, .6f});
        paths[3] = createPolygon(new float[]{1f, 1f, .7f, .54f}, new float[]{.4f, 1f, 1f, .6f});
    }
}
