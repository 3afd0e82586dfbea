/*
 * Same seven-pointed star as StarSeven except for inner ratio 0.4 instead of 0.3; the path is
 * rebuilt on each setSize.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarSevenLarge extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];
		paths[0] = createStar(
                0.5f,   // center-x
                0.5f,   // center-y
                0.5f,   // radius-ratio
                0.4f, // inner-ratio
                7);    // points count
	}
}
