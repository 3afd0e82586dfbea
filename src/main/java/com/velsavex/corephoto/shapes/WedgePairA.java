/*
 * Splits the whole area into top and bottom pieces sharing one sloped line from (0, 0.4) to (1,
 * 0.6), so together they cover it.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class WedgePairA extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		float[] xs = {0f, 1f, 1f, 0f};
		float[] ys = {0f, 0f, 0.6f, 0.4f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0f, 1f, 1f, 0f};
		ys = new float[]{1f, 1f, 0.6f, 0.4f};
		paths[1] = createPolygon(xs, ys);
	}
}
