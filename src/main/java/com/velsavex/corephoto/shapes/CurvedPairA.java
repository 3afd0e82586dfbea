package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * First Curved Pair
 * image is sliced into top and bottom shape with the same curve at center.
 */
public class CurvedPairA extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		// Both halves use the same control points, so their curved edges match along the centre
		// seam.
		float ctxs[] = {0.5f, 0.5f};
		float ctys[] = {0.2f, 0.8f};

		float[] xs = {0f, 1f, 1f, 0f};
		float[] ys = {0f, 0f, 0.5f, 0.5f};
		paths[0] = createCurvedPolygon(xs, ys, ctxs, ctys);
		xs = new float[]{0f, 1f, 1f, 0f};
		ys = new float[]{1f, 1f, 0.5f, 0.5f};
		paths[1] = createCurvedPolygon(xs, ys, ctxs, ctys);
	}
}
