/*
 * Holds DiamondQuadA's quadrilaterals mirrored top to bottom, so both V shapes open downward;
 * paths is rebuilt on every setSize.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class DiamondQuadB extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		int n = 4;
		paths = new Path[n];
		// Each y is 1 − y of DiamondQuadA's first piece, so 0 becomes 1 and 0.3 becomes 0.7.
		float[] xs = {0f, 0.5f, 0.5f, 0f};
		float[] ys = {1f, 0.7f, 0.4f, 0.7f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.7f, 1f, 0.7f, 0.4f};
		paths[1] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.3f, 0.6f, 0.3f, 0f};
		paths[2] = createPolygon(xs, ys);
		xs = new float[]{0f, 0.5f, 0.5f, 0f};
		ys = new float[]{0.6f, 0.3f, 0f, 0.3f};
		paths[3] = createPolygon(xs, ys);
	}
}
