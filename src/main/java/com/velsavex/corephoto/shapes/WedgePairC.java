/*
 * Left and right pieces covering the whole area, divided by a line from (0.6, 0) at the top to
 * (0.4, 1).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class WedgePairC extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		float[] xs = {0f, 0f, 0.4f, 0.6f};
		float[] ys = {0f, 1f, 1f, 0f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{1f, 1f, 0.4f, 0.6f};
		ys = new float[]{0f, 1f, 1f, 0f};
		paths[1] = createPolygon(xs, ys);
	}
}
