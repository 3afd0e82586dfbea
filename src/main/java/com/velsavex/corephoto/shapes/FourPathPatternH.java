/*
 * On each resize, cuts the unit square into four quadrilaterals that all meet at (.5,.5), with
 * outer cuts at (.7,0), (1,.7), (.3,1) and (0,.3).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourPathPatternH extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];

        paths[0] = createPolygon(new float[]{0, .7f, .5f, 0}, new float[]{0, 0, .5f, .3f});
        paths[1] = createPolygon(new float[]{.7f, 1f, 1f, .5f}, new float[]{0, 0, .7f, .5f});
        paths[2] = createPolygon(new float[]{.5f, 1f, 1f, .3f}, new float[]{.5f, .7f, 1f, 1f});
        paths[3] = createPolygon(new float[]{0, .5f, .3f, 0}, new float[]{.3f, .5f, 1f, 1f});
    }
}
