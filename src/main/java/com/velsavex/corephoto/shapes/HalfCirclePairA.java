/*
 * Splits the oval spanning the whole width and height, in pixels, into left and right halves.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class HalfCirclePairA extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		RectF rect = new RectF(0, 0, width, height);

		Path path = new Path();
		// Android angles run clockwise from 3 o'clock, so 90 sweeping 180 ends at 270: the left
		// half.
		path.addArc(rect, 90, 180);
		path.close();
		paths[0] = path;

		path = new Path();
		path.addArc(rect, 270, 180);
		path.close();
		paths[1] = path;
	}


}
