/*
 * Splits the canvas into three bands along two parallel lines, one from (0,0.5) to (1,0) and one
 * from (0,1) to (1,0.5): two triangles around a parallelogram.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class ThreeTrianglesCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[3];

		float[] x1 = {0f, 1f, 0f};
		float[] y1 = {0.5f, 0f, 0f};
		paths[0] = createPolygon(x1, y1);

		float[] x2 = {0f, 1f, 1f, 0f};
		float[] y2 = {0.5f, 0f, 0.5f, 1f};
		paths[1] = createPolygon(x2, y2);

		float[] x3 = {0f, 1f, 1f};
		float[] y3 = {1f, 0.5f, 1f};
		paths[2] = createPolygon(x3, y3);
	}
}
