/*
 * Three regions: two quadrilaterals split along the line from corner (1,0) to a rim point, plus a
 * circle of radius half the width centred on corner (0,1). On a square canvas (0.35355, 0.64644),
 * that is 0.5·cos 45° and 1 − 0.5·sin 45°, lies on that rim.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ArcSectorMirrorCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[3];

		float[] x1 = {0f, 1f, 0.35355f, 0f};
		float[] y1 = {0f, 0f, 0.64644f, 0.5f};
		paths[0] = createPolygon(x1, y1);

		float[] x2 = {1f, 1f, 0.5f, 0.35355f};
		float[] y2 = {0f, 1f, 1f, 0.64644f};
		paths[1] = createPolygon(x2, y2);

        paths[2] = createCircle(0f, 1f, 0.5f);
	}

    @Override
    public void drawWithAlpha(Canvas canvas, int index) {

        if (index == 0 || index == 1) {
            Path path = paths[index];
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(15);
            paint.setAlpha(10);
            canvas.drawPath(path, paint);

            // Alpha 3 matches what draw gives paths[2], so after the outline the circle is
            // refilled and restroked with its mask values.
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
