/*
 * Same five-pointed star as StarFive except for inner ratio 0.35 instead of 0.25; the path is
 * rebuilt on each setSize.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarFiveSmall extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];
		paths[0] = createStar(
                0.5f,   // center-x
                0.5f,   // center-y
                0.5f,   // radius-ratio
                0.35f, // inner-ratio
                5);    // points count
	}
}
