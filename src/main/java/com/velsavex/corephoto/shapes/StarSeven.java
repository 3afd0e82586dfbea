/*
 * One seven-pointed star rebuilt on each setSize; it differs from StarSevenLarge only in its inner
 * ratio, 0.3 instead of 0.4.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarSeven extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];
		paths[0] = createStar(
                0.5f,   // center-x
                0.5f,   // center-y
                0.5f,   // radius-ratio
                0.3f, // inner-ratio
                7);    // points count
	}
}
