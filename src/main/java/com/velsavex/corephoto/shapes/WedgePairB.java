/*
 * Top and bottom pieces covering the whole area, divided by a line sloping the other way, from (0,
 * 0.6) to (1, 0.4).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class WedgePairB extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		float[] xs = {0f, 1f, 1f, 0f};
		float[] ys = {0f, 0f, 0.4f, 0.6f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0f, 1f, 1f, 0f};
		ys = new float[]{1f, 1f, 0.4f, 0.6f};
		paths[1] = createPolygon(xs, ys);
	}
}
