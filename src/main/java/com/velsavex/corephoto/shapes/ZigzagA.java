/*
 * Four 0.2-tall slanted bands alternating between the right and left halves, each joined to the
 * next at a corner on x = 0.5, forming a zigzag.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ZigzagA extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		int n = 4;
		paths = new Path[n];

		// Band 0 drops from (1, 0) to (0.5, 0.1); its corner (0.5, 0.3) is band 1's top right, and
		// band 3 ends at y 0.9.
		float[] xs = {0.5f, 1f, 1f, 0.5f};
		float[] ys = {0.1f, 0f, 0.2f, 0.3f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0f, 0.5f, 0.5f, 0f};
		ys = new float[]{0.2f, 0.3f, 0.5f, 0.4f};
		paths[1] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 1f, 1f, 0.5f};
		ys = new float[]{0.5f, 0.4f, 0.6f, 0.7f};
		paths[2] = createPolygon(xs, ys);
		xs = new float[]{0f, 0.5f, 0.5f, 0f};
		ys = new float[]{0.6f, 0.7f, 0.9f, 0.8f};
		paths[3] = createPolygon(xs, ys);
	}
}
