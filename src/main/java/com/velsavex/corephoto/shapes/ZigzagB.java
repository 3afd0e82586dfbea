/*
 * Four 0.2-tall slanted bands alternating between the left and right halves, starting left, each
 * meeting the next at a corner on x = 0.5.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ZigzagB extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		int n = 4;
		paths = new Path[n];

		// Band 0 rises from (0, 0.2) to (0.5, 0.1), so no band reaches y 0, while band 3 ends at
		// the corner (1, 1).
		float[] xs = {0f, 0.5f, 0.5f, 0f};
		float[] ys = {0.2f, 0.1f, 0.3f, 0.4f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.3f, 0.4f, 0.6f, 0.5f};
		paths[1] = createPolygon(xs, ys);
		xs = new float[]{0f, 0.5f, 0.5f, 0f};
		ys = new float[]{0.6f, 0.5f, 0.7f, 0.8f};
		paths[2] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.7f, 0.8f, 1f, 0.9f};
		paths[3] = createPolygon(xs, ys);
	}
}
