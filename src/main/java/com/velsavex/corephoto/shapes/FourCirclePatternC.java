/*
 * On each resize, builds circles on corners (0,0) and (1,1) with .49, and quads at (.51,0) and
 * (0,.51) with .48.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourCirclePatternC extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createCircle(0, 0, .49f);
        paths[1] = createQuad(.51f, 0, .48f);
        paths[2] = createCircle(1f, 1f, .49f);
        paths[3] = createQuad(0, .51f, .48f);
    }
}
