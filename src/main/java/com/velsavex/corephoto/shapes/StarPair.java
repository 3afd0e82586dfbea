/*
 * Two five-pointed stars: radius 0.25 centred at (0.25, 0.7) and a larger one, radius 0.33, at
 * (0.66, 0.33).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarPair extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

		paths[0] = createStar(0.25f, 0.7f, 0.25f, 0.18f, 5);
		paths[1] = createStar(0.66f, 0.33f, 0.33f, 0.22f, 5);
	}
}
