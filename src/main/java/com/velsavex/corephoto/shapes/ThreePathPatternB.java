/*
 * On each resize, cuts the unit square into three vertical bands whose borders bend at y = .5,
 * from x .3 to .4 and from .6 to .7.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreePathPatternB extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[3];

        paths[0] = createPolygon(new float[]{0, .3f, .4f, .3f, 0}, new float[]{0, 0, .5f, 1f, 1f});
        paths[1] = createPolygon(new float[]{.3f, .6f, .7f, .6f, .3f, .4f}, new float[]{0, 0, .5f, 1f, 1f, .5f});
        paths[2] = createPolygon(new float[]{.6f, 1f, 1f, .6f, .7f}, new float[]{0, 0, 1f, 1f, .5f});
    }
}
