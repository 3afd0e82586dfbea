/*
 * Cuts the full-size oval along the other diagonal into lower-right and upper-left halves.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class QuarterArcPairB extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		RectF rect = new RectF(0, 0, width, height);

		Path path = new Path();
		// 315 sweeping clockwise through 0 and 90 ends at 135; the second arc covers 135 to 315.
		path.addArc(rect, 315, 180);
		path.close();
		paths[0] = path;

		path = new Path();
		path.addArc(rect, 135, 180);
		path.close();
		paths[1] = path;
	}
}
