/*
 * Each setSize replaces paths with a new one-element array holding createTriangle(0.5, 0.5, 0.45).
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class CirclePiece extends AbstractCurve {
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		paths = new Path[1];
		paths[0] = createTriangle(0.5f, 0.5f, 0.45f);
	}
}
