/*
 * Splits the canvas into three bands along two parallel lines, one from (0.5,0) to (0,1) and one
 * from (1,0) to (0.5,1): two triangles around a parallelogram.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeTrianglesFlipCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[3];

		float[] x1 = {0f, 0.5f, 0f};
		float[] y1 = {0f, 0f, 1f};
		paths[0] = createPolygon(x1, y1);

		float[] x2 = {0.5f, 1f, 0.5f, 0f};
		float[] y2 = {0f, 0f, 1f, 1f};
		paths[1] = createPolygon(x2, y2);

		float[] x3 = {1f, 1f, 0.5f};
		float[] y3 = {0f, 1f, 1f};
		paths[2] = createPolygon(x3, y3);
	}
}
