/*
 * Builds the pinwheel pieces of CurvedPetalGrid in paths[0] to paths[3], using the same control
 * points. It adds a createCircle shape with third argument 0.25 at the centre in paths[4].
 * drawWithAlpha then outlines one chosen path and faintly fills that circle over the middle, where
 * the inner ends of all four pieces meet.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class CurvedPetalsWithCircle extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		float cx1 = 0.9f;
		float cy1 = 0.4f;
		float cx2 = 0.4f;
		float cy2 = 0.1f;
		float cx3 = 0.1f;
		float cy3 = 0.6f;
		float cx4 = 0.6f;
		float cy4 = 0.9f;

		// Five slots: the four pieces, plus the centre shape that drawWithAlpha fills from
		// paths[4].
		paths = new Path[5];

		Path p1 = new Path();
		p1.moveTo(width * 0.5f, height * 0.5f);
		p1.quadTo(cx1 * width, cy1 * height, width * 1.0f, height * 0.0f);
		p1.lineTo(0.0f, 0.0f);
		p1.quadTo(cx2 * width, cy2 * height, width * 0.5f, height * 0.5f);
		p1.close();
		paths[0] = p1;

		Path p2 = new Path();
		p2.moveTo(width * 0.5f, height * 0.5f);
		p2.quadTo(cx2 * width, cy2 * height, width * 0.0f, height * 0.0f);
		p2.lineTo(0.0f, height * 1.0f);
		p2.quadTo(cx3 * width, cy3 * height, width * 0.5f, height * 0.5f);
		p2.close();
		paths[1] = p2;

		Path p3 = new Path();
		p3.moveTo(width * 0.5f, height * 0.5f);
		p3.quadTo(cx3 * width, cy3 * height, width * 0.0f, height * 1.0f);
		p3.lineTo(width * 1.0f, height);
		p3.quadTo(cx4 * width, cy4 * height, width * 0.5f, height * 0.5f);
		p3.close();
		paths[2] = p3;

		Path p4 = new Path();
		p4.moveTo(width * 0.5f, height * 0.5f);
		p4.quadTo(cx4 * width, cy4 * height, width * 1.0f, height * 1.0f);
		p4.lineTo(width * 1.0f, height * 0.0f);
		p4.quadTo(cx1 * width, cy1 * height, width * 0.5f, height * 0.5f);
		p4.close();
		paths[3] = p4;

		paths[4] = createCircle(0.5f, 0.5f, 0.25f);
	}

	/**
	 * Changes the shared paint and leaves it changed. After the first branch its style is FILL,
	 * its alpha 5 and its stroke width 15, and later draws with paint inherit these. paths must
	 * already have been built by setSize.
	 */
	@Override
	public void drawWithAlpha(Canvas canvas, int index) {

		// outline the selected piece, then faintly fill the centre shape
		if (index <= 4) {
			// The test admits 0 to 4, so index 4 outlines the centre circle itself before filling
			// it. A negative index also passes the test and makes paths[index] throw
			// ArrayIndexOutOfBoundsException.
			Path p = paths[index];
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(15);
			// Alpha runs from 0 to 255, so 10 is about 4% opacity and the later 5 is about 2%.
			paint.setAlpha(10);
			canvas.drawPath(p, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(5);
			canvas.drawPath(paths[4], paint);
		} else {
			// Only indices above 4 reach the inherited drawing.
			super.drawWithAlpha(canvas, index);
		}
	}
}
