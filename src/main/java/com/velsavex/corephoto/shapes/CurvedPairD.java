package com.velsavex.corephoto.shapes;

import android.graphics.Path;

/**
 * Fourth Curved Pair
 * image is sliced into top-right and bottom-left shape with the same curve at center.
 */
public class CurvedPairD extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		// The shared control points keep the curved anti-diagonal seam identical for both pieces.
		float ctxs[] = {0.42f, 0.58f};
		float ctys[] = {0.0f, 1.0f};

		float[] xs = {1f, 1f, 0f};
		float[] ys = {0f, 1f, 0f};
		paths[0] = createCurvedPolygon(xs, ys, ctxs, ctys);
		xs = new float[]{0f, 1f, 0f};
		ys = new float[]{1f, 1f, 0f};
		paths[1] = createCurvedPolygon(xs, ys, ctxs, ctys);
	}
}
