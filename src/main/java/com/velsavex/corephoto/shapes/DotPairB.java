/*
 * Two circles on the anti-diagonal: radius 0.3 at (0.68, 0.32), radius 0.25 at (0.27, 0.73).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class DotPairB extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];
		paths[0] = createCircle(0.68f, 0.32f, 0.3f);
		paths[1] = createCircle(0.27f, 0.73f, 0.25f);
	}
}
