/*
 * Fills paths with four createTriangle shapes, centred at 0.25 or 0.75 on each axis, each with
 * third argument 0.24, and rebuilds them on every setSize.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class CircleGrid extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		paths = new Path[4];

		paths[0] = createTriangle(0.25f, 0.25f, 0.24f);
		paths[1] = createTriangle(0.75f, 0.25f, 0.24f);
		paths[2] = createTriangle(0.25f, 0.75f, 0.24f);
		paths[3] = createTriangle(0.75f, 0.75f, 0.24f);
	}
}
