/*
 * Same four 0.25-tall parallelogram stripes as HorizontalStripesA with the slants swapped, so the
 * first leans left and neighbours still share full edges.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class HorizontalStripesB extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		// Here stripe 0 spans x 0.2 to 1 at its top and 0 to 0.8 at its bottom.
		float inOut = 0.20f;

		int n = 4;
		paths = new Path[n];

		float[] xs = {inOut, 1f, 1f - inOut, 0f};
		paths[0] = createPolygon(xs, new float[]{0f, 0f, 0.25f, 0.25f});
		xs = new float[]{0f, 1f - inOut, 1f, inOut};
		paths[1] = createPolygon(xs, new float[]{0.25f, 0.25f, 0.5f, 0.5f});
		xs = new float[]{inOut, 1f, 1f - inOut, 0f};
		paths[2] = createPolygon(xs, new float[]{0.5f, 0.5f, 0.75f, 0.75f});
		xs = new float[]{0f, 1f - inOut, 1f, inOut};
		paths[3] = createPolygon(xs, new float[]{0.75f, 0.75f, 1f, 1f});
	}
}
