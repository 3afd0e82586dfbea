package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * Second Curved Pair
 * image is slice into top-left and bottom right shape with the same curve at center.
 */
public class CurvedPairB extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];
		// Control points shared by both triangles bend the diagonal seam identically for each
		// piece.
		float ctxs[] = {0.42f, 0.58f};
		float ctys[] = {0.0f, 1.0f};

		float[] xs = {0f, 0f, 1f};
		float[] ys = {0f, 1f, 0f};
		paths[0] = createCurvedPolygon(xs, ys, ctxs, ctys);
		xs = new float[]{1f, 0f, 1f};
		ys = new float[]{1f, 1f, 0f};
		paths[1] = createCurvedPolygon(xs, ys, ctxs, ctys);
	}

}
