/*
 * Cuts the square into three slanted bands, each 0.4 tall at every x. Two bands are on the right
 * half and one is on the left half, offset down by 0.2.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeStaggeredBands extends AbstractCurve {
    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[3];
        {
            float xs[] = new float[]{0.5f, 1, 1, 0.5f};
            // Rises from y 0.2..0.6 at x = 0.5 to 0..0.4 at x = 1; band 2 sits directly under its
            // lower edge.
            float ys[] = new float[]{0.2f, 0, 0.4f, 0.6f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float xs[] = new float[]{0f, 0.5f, 0.5f, 0};
            // At x = 0.5 this band covers y 0.4..0.8, straddling the joint at 0.6 between bands 0
            // and 2.
            float ys[] = new float[]{0.2f, 0.4f, 0.8f, 0.6f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
        {
            float xs[] = new float[]{0.5f, 1, 1, 0.5f};
            float ys[] = new float[]{0.6f, 0.4f, 0.8f, 1f};
            Path p = createPolygon(xs, ys);
            paths[2] = p;
        }
    }
}
