/*
 * Splits the oval spanning the whole width and height, in pixels, into bottom and top halves.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class HalfCirclePairB extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		RectF rect = new RectF(0, 0, width, height);

		Path path = new Path();
		// From 0 at 3 o'clock clockwise through 90 to 180 is the lower half; close() draws the
		// horizontal diameter.
		path.addArc(rect, 0, 180);
		path.close();
		paths[0] = path;

		path = new Path();
		path.addArc(rect, 180, 180);
		path.close();
		paths[1] = path;
	}


}
