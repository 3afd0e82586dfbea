/*
 * Same four 0.25-wide slanted columns as VerticalStripesA with every tilt reversed; adjacent
 * columns still share full edges.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class VerticalStripesB extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		// Here column 0's left edge runs y 0.2 to 1 and its right edge 0 to 0.8, matched by column
		// 1's left edge.
		float inOut = 0.20f;
		int n = 4;
		paths = new Path[n];
		float[] xs = {0f, 0.25f, 0.25f, 0f};
		float[] ys = {inOut, 0f, 1f - inOut, 1f};
		paths[0] = createPolygon(xs, ys);
		xs = new float[]{0.25f, 0.5f, 0.5f, 0.25f};
		ys = new float[]{0f, inOut, 1f, 1f - inOut};
		paths[1] = createPolygon(xs, ys);
		xs = new float[]{0.5f, 0.75f, 0.75f, 0.5f};
		ys = new float[]{inOut, 0f, 1f - inOut, 1f};
		paths[2] = createPolygon(xs, ys);
		xs = new float[]{0.75f, 1f, 1f, 0.75f};
		ys = new float[]{0f, inOut, 1f, 1f - inOut};
		paths[3] = createPolygon(xs, ys);
	}
}
