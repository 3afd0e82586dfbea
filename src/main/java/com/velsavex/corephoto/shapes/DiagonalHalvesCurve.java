/*
 * Splits the canvas at x 0.5 into left and right rectangles and adds a circle with radius a
 * quarter of the width at the centre. Because draw fills paths in order, the circle goes last with
 * alpha 3 and sits over both halves.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DiagonalHalvesCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[3];

		float[] x1 = {0f, 0.5f, 0.5f, 0f};
		float[] y1 = {0f, 0f, 1f, 1f};
		paths[0] = createPolygon(x1, y1);

		float[] x2 = {1f, 1f, 0.5f, 0.5f};
		float[] y2 = {0f, 1f, 1f, 0f};
		paths[1] = createPolygon(x2, y2);

        paths[2] = createCircle(0.5f, 0.5f, 0.25f);
	}

    // The halves also redraw the circle so it stays on top of them
    @Override
    public void drawWithAlpha(Canvas canvas, int index) {

        if (index == 0 || index == 1) {
            Path path = paths[index];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15);
            paint.setAlpha(10);
            canvas.drawPath(path, paint);

            // Alpha 3 matches what draw gives paths[2], so the refilled circle keeps its mask
            // value; its stroke width is rescaled from strokeWidth as in draw.
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(3);
            canvas.drawPath(paths[2], paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * canvasWidth);
            paint.setAlpha(alpha);
            canvas.drawPath(paths[2], paint);
        } else {
            super.drawWithAlpha(canvas, index);
        }
    }
}
