/*
 * Cuts the 0–1 area into four createPolygon pieces: squares of side 0.4 at the top left and bottom
 * right, and two pentagons that share the diagonal from (0.4, 0.4) to (0.6, 0.6). Their areas,
 * 0.16, 0.34, 0.16 and 0.34, sum to 1, so together they cover the area exactly without
 * overlapping.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class PolygonGrid extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		paths = new Path[4];
		float []x = new float[]{0,0.4f, 0.4f, 0};
		float []y = new float []{0,0, 0.4f, 0.4f};
		paths[0] = createPolygon(x,y);

		float []x1 = new float[] {0.4f,1,1,0.6f,0.4f};
		float []y1 = new float [] {0,0,0.6f,0.6f,0.4f};
		paths[1] = createPolygon(x1,y1);
		float []x2 = new float[] {0.6f,1,1, 0.6f};
		float []y2 = new float [] {0.6f,0.6f,1,1};
		paths[2] = createPolygon(x2,y2);
		float []x3 = new float[] {0,0.4f,0.6f,0.6f,0};
		float []y3 = new float [] {0.4f,0.4f, 0.6f,1,1};
		paths[3] = createPolygon(x3,y3);
	}
}
