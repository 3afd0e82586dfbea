/*
 * Places four createStar shapes in a two by two layout, centred at 0.25 or 0.75 on each axis, each
 * with arguments 0.25, 0.18 and 8. The index order goes by column first, so paths[1] is the lower
 * left shape, while in CircleGrid paths[1] is the upper right one.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class EightPointStarGrid extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[4];
        
        paths[0] = createStar(0.25f,0.25f,0.25f,0.18f,8);
        paths[1] = createStar(0.25f,0.75f,0.25f,0.18f,8);
        paths[2] = createStar(0.75f,0.25f,0.25f,0.18f,8);
        paths[3] = createStar(0.75f,0.75f,0.25f,0.18f,8);
    }
}
