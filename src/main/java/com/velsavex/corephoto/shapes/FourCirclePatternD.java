/*
 * On each resize, builds quads at (0,0) and (.51,.51) with .48, and circles on corners (1,0) and
 * (0,1) with .49.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourCirclePatternD extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createQuad(0, 0, .48f);
        paths[1] = createCircle(1f, 0, .49f);
        paths[2] = createQuad(.51f, .51f, .48f);
        paths[3] = createCircle(0, 1f, .49f);
    }
}
