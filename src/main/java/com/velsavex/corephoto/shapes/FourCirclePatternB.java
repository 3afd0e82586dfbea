/*
 * On each resize, replaces the path array with four circles on the corners (0,0), (0,1), (1,0) and
 * (1,1), each given .49.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourCirclePatternB extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createCircle(0.f, 0.f, .49f);
        paths[1] = createCircle(0f, 1f, .49f);
        paths[2] = createCircle(1f, 0f, .49f);
        paths[3] = createCircle(1f, 1f, .49f);
    }
}
