/*
 * Cuts the full-size oval along a diagonal chord into lower-left and upper-right halves.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class QuarterArcPairA extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		RectF rect = new RectF(0, 0, width, height);

		Path path = new Path();
		// 45 sweeping clockwise through 90 and 180 ends at 225; close() joins 225 back to 45, the
		// dividing chord.
		path.addArc(rect, 45, 180);
		path.close();
		paths[0] = path;

		path = new Path();
		path.addArc(rect, 225, 180);
		path.close();
		paths[1] = path;
	}


}
