/*
 * On each resize, builds four quadrilaterals from paired x and y arrays. The left pair meets at
 * (.46,.6) and the right pair at (.54,.4).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternD extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createPolygon(new float[]{0, .7f, .46f, 0}, new float[]{0, 0, .6f, .4f});
        paths[1] = createPolygon(new float[]{0, .46f, .3f, 0}, new float[]{.4f, .6f, 1f, 1f});
        paths[2] = createPolygon(new float[]{.7f, 1f, 1f, .54f}, new float[]{0, 0, .6f, .4f});
        paths[3] = createPolygon(new float[]{.54f, 1f, 1f, .3f}, new float[]{.4f, .6f, 1f, 1f});
    }
}
