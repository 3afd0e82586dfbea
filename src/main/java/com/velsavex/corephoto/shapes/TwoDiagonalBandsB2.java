/*
 * Stacks two slanted bands leaning the opposite way. They meet along y = 0.5 from x 0 to 0.8.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TwoDiagonalBandsB2 extends AbstractCurve {

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);

        paths = new Path[2];

        {
            float[] xs = new float[]{0.2f, 1, 0.8f, 0f};
            // Leans left: x 0.2..1 at the top becomes 0..0.8 at y = 0.5, which band 1 starts from.
            float[] ys = new float[]{0, 0, 0.5f, 0.5f};
            Path p = createPolygon(xs, ys);
            paths[0] = p;
        }
        {
            float[] xs = new float[]{0f, 0.8f, 1f, 0.2f};
            float[] ys = new float[]{0.5f, 0.5f, 1f, 1f};
            Path p = createPolygon(xs, ys);
            paths[1] = p;
        }
    }
}
