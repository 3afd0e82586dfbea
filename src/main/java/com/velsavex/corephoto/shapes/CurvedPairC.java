package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * Third Curved Pair
 * image is sliced into left and right shape with the same curve at center.
 */
public class CurvedPairC extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		// The same control points are used for both halves, so the left and right pieces meet
		// along one curve.
		float ctxs[] = {0.2f, 0.8f};
		float ctys[] = {0.5f, 0.5f};

		float[] xs = {0f, 0f, 0.5f, 0.5f};
		float[] ys = {0f, 1f, 1f, 0f};
		paths[0] = createCurvedPolygon(xs, ys, ctxs, ctys);
		xs = new float[]{1f, 1f, 0.5f, 0.5f};
		ys = new float[]{0f, 1f, 1f, 0f};
		paths[1] = createCurvedPolygon(xs, ys, ctxs, ctys);
	}


}
