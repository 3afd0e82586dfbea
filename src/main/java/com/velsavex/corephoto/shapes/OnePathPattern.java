/*
 * On each resize, builds one diamond joining the edge midpoints (.5,0), (1,.5), (.5,1) and (0,.5).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class OnePathPattern extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[1];
        paths[0] = createPolygon(new float[]{.5f, 1f, .5f, 0}, new float[]{0, .5f, 1f, .5f});
    }
}
