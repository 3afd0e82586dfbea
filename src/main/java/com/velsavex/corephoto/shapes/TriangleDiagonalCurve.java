/*
 * Two six-vertex shapes from createTriangle, centred at (0.3,0.3) and (0.7,0.7) with rf 0.3, along
 * the main diagonal.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class TriangleDiagonalCurve extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[2];

        paths[0] = createTriangle(0.3f, 0.3f, 0.3f);
		paths[1] = createTriangle(0.7f, 0.7f, 0.3f);
	}
}
