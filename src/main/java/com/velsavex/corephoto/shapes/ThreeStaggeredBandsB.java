/*
 * Mirror of the staggered layout. Two bands are on the left half and one is on the right half, and
 * each band is 0.4 tall at every x.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeStaggeredBandsB extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[3];
        {
            float xs[] = new float[]{0f, 0.5f, 0.5f, 0f};
            // Falls from y 0..0.4 at x = 0 to 0.2..0.6 at x = 0.5; band 2 shares its lower edge.
            float ys[] = new float[]{0f, 0.2f, 0.6f, 0.4f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float xs[] = new float[]{0.5f, 1, 1, 0.5f};
            // At x = 0.5 it covers y 0.4..0.8, spanning the joint at 0.6 between bands 0 and 2.
            float ys[] = new float[]{0.4f, 0.2f, 0.6f, 0.8f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            float xs[] = new float[]{0f, 0.5f, 0.5f, 0f};
            float ys[] = new float[]{0.4f, 0.6f, 1f, 0.8f};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }
}
