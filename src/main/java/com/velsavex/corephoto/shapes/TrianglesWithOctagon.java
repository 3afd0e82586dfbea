/*
 * Splits the area along both diagonals into four createPolygon triangles that meet at the centre:
 * left, top, right and bottom in paths[0] to paths[3]. paths[4] is a createStar at the centre with
 * 0.28, 0.23 and 8. The gap between 0.28 and 0.23 is far smaller than the gap between 0.25 and
 * 0.18 in EightPointStarGrid.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TrianglesWithOctagon extends AbstractCurve {
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        paths = new Path[5];
        paths[0] = createPolygon(new float[]{0,0.5f, 0}, new float[]{0,0.5f,1});
        paths[1] = createPolygon(new float[]{0,0.5f,1}, new float[]{0,0.5f, 0});
        paths[2] = createPolygon(new float[]{0.5f,1,1}, new float[]{0.5f,0, 1});
        paths[3] = createPolygon(new float[]{0.5f,1,0}, new float[]{0.5f,1, 1});
        paths[4] = createStar(0.5f, 0.5f, 0.28f, 0.23f, 8);
   }
    
    /**
     * Index 0 to 3 outlines that triangle, then faintly fills the centre shape. Any index above 3
     * goes to the inherited drawing, and a negative index makes paths[index] throw. The shared
     * paint is left in FILL style, with alpha 5 out of 255 and stroke width 15.
     */
    @Override
    public void drawWithAlpha(Canvas canvas, int index) {
        
        // outline the selected piece, then faintly fill the centre shape
        if (index <= 3) {
            Path p = paths[index];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15);
            paint.setAlpha(10);
            canvas.drawPath(p, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(5);
            canvas.drawPath(paths[4], paint);
        } else {
            super.drawWithAlpha(canvas, index);
        }
    }
}
