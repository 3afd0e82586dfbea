/*
 * DotPairA turned half a turn: radius 0.25 at (0.27, 0.27), radius 0.3 at (0.68, 0.68).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class DotPairD extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];
		paths[0] = createCircle(0.27f, 0.27f, 0.25f);
		paths[1] = createCircle(0.68f, 0.68f, 0.3f);
	}
}
