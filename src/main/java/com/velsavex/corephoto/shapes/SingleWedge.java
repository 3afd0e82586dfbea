/*
 * One triangle, apex at (0.5, 0), base spanning x 0 to 1 at y 0.9.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class SingleWedge extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		float[] xs = {0.5f, 0f, 1f};
		paths = new Path[1];
		paths[0] = createPolygon(xs, new float[]{0f, 0.9f, 0.9f});
	}
}
