/*
 * On each resize, cuts the unit square into one top piece and two bottom pieces meeting at
 * (.5,.5). The top edge runs from (0,.6) to (1,.4), whose midpoint is (.5,.5).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreePathPatternD extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[3];

        paths[0] = createPolygon(new float[]{0, 1f, 1f, 0}, new float[]{0, 0, .4f, .6f});
        paths[1] = createPolygon(new float[]{0, .5f, .6f, 0}, new float[]{.6f, .5f, 1f, 1f});
        paths[2] = createPolygon(new float[]{1f, .5f, .6f, 1f}, new float[]{.4f, .5f, 1f, 1f});
    }
}
