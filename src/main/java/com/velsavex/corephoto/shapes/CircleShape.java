/*
 * Rebuilds the inherited paths array on each setSize as one createCircle shape, centred at 0.5,
 * 0.5 with third argument 0.45.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class CircleShape extends AbstractCurve {

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[1];
        paths[0] =  createCircle(0.5f,0.5f,0.45f);
    }
}
