/*
 * Builds one closed ten-vertex polygon from fractional coordinates scaled to the canvas, rebuilt
 * on every setSize so it tracks the current size.
 */
package com.velsavex.corephoto.curve.shape;

import android.graphics.Path;

import com.velsavex.corephoto.shapes.AbstractCurve;

public class ZigzagCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];

		float[] xs = {0.2f, 0.8f, 0.8f, 0.3f, 0.3f, 0.8f, 0.8f, 0.3f, 0.3f, 0.2f};
		float[] ys = {0.1f, 0.1f, 0.2f, 0.2f, 0.4f, 0.4f, 0.5f, 0.5f, 0.9f, 0.9f};

		paths[0] = createPolygon(xs, ys);
	}
}
