/*
 * Builds four slanted quadrilaterals, two per half, whose edges meet along x = 0.5, forming two
 * stacked V shapes; paths is replaced on every setSize.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class DiamondQuadA extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		int n = 4;
		paths = new Path[n];

		float[] xs = {0f, 0.5f, 0.5f, 0f};
		float[] ys = {0f, 0.3f, 0.6f, 0.3f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.3f, 0f, 0.3f, 0.6f};
		paths[1] = createPolygon(xs, ys);
		// In the lower V, the right arm sits 0.4 below the upper one, so y 0.3 becomes 0.7.
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.7f, 0.4f, 0.7f, 1f};
		paths[2] = createPolygon(xs, ys);
		xs = new float[]{0f, 0.5f, 0.5f, 0f};
		ys = new float[]{0.4f, 0.7f, 1f, 0.7f};
		paths[3] = createPolygon(xs, ys);
	}
}
