/*
 * On each resize, replaces the path array with four circles placed at the quarter points .25 and
 * .75 on both axes, each given .24.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class FourCirclePatternA extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        paths[0] = createCircle(.25f, .25f, .24f);
        paths[1] = createCircle(.75f, .25f, .24f);
        paths[2] = createCircle(.25f, .75f, .24f);
        paths[3] = createCircle(.75f, .75f, .24f);
    }
}
