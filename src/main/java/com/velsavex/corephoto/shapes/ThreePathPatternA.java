/*
 * On each resize, cuts the unit square into three horizontal bands whose borders bend at x = .5,
 * from y .3 to .4 and from .6 to .7.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreePathPatternA extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[3];

        paths[0] = createPolygon(new float[]{0, 1f, 1f, .5f, 0}, new float[]{0, 0, .3f, .4f, .3f});
        paths[1] = createPolygon(new float[]{0, .5f, 1f, 1f, .5f, 0}, new float[]{.3f, .4f, .3f, .6f, .7f, .6f});
        paths[2] = createPolygon(new float[]{0, .5f, 1f, 1f, 0}, new float[]{.6f, .7f, .6f, 1f, 1f});
    }
}
