/*
 * Two eight-tip stars, the second larger and lower right, with radii scaled by width and centres
 * by both axes.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		paths[0] = createStar(0.25f, 0.30f, 0.25f, 0.18f, 8);
		paths[1] = createStar(0.68f, 0.66f, 0.33f, 0.22f, 8);
	}
}
