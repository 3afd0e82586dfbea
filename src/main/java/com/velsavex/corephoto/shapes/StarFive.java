/*
 * One five-pointed star rebuilt on each setSize; its 0.25 inner ratio is the only difference from
 * StarFiveSmall, which uses 0.35.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class StarFive extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];
		paths[0] = createStar(
                0.5f,   // center-x
                0.5f,   // center-y
                0.5f,   // radius-ratio
                0.25f, // inner-ratio
                5);    // points count
	}
}
