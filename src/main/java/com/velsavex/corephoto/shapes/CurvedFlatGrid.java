/*
 * Splits the width by height area into four pieces that meet at its centre: top, left, bottom and
 * right in paths[0] to paths[3]. Each piece runs a quadratic curve from the centre to a corner,
 * then a straight frame edge, then a curve back. Neighbouring pieces reuse one control point for
 * their shared curve, so the pieces fit without gaps.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class CurvedFlatGrid extends AbstractCurve {

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// With dx 0.5 and dy 0.1, the control points land on the side edges at 0.4 and 0.6 of the
		// height. At 1000 by 500, cx1, cy1 gives (1000, 200), so the curves leave the centre
		// heading sideways.
		float dx = 0.5f;
		float dy = 0.1f;
		float cx1 = 0.5f + dx;
		float cy1 = 0.5f - dy;
		float cx2 = 0.5f - dx;
		float cy2 = 0.5f - dy;
		float cx3 = 0.5f - dx;
		float cy3 = 0.5f + dy;
		float cx4 = 0.5f + dx;
		float cy4 = 0.5f + dy;

		paths = new Path[4];

		Path p1 = new Path();
		p1.moveTo(width * 0.5f, height * 0.5f);
		p1.quadTo(cx1 * width, cy1 * height, width * 1.0f, height * 0.0f);
		p1.lineTo(0.0f, 0.0f);
		p1.quadTo(cx2 * width, cy2 * height, width * 0.5f, height * 0.5f);
		p1.close();
		paths[0] = p1;

		Path p2 = new Path();
		p2.moveTo(width * 0.5f, height * 0.5f);
		p2.quadTo(cx2 * width, cy2 * height, width * 0.0f, height * 0.0f);
		p2.lineTo(0.0f, height * 1.0f);
		p2.quadTo(cx3 * width, cy3 * height, width * 0.5f, height * 0.5f);
		p2.close();
		paths[1] = p2;

		Path p3 = new Path();
		p3.moveTo(width * 0.5f, height * 0.5f);
		p3.quadTo(cx3 * width, cy3 * height, width * 0.0f, height * 1.0f);
		p3.lineTo(width * 1.0f, height);
		p3.quadTo(cx4 * width, cy4 * height, width * 0.5f, height * 0.5f);
		p3.close();
		paths[2] = p3;

		Path p4 = new Path();
		p4.moveTo(width * 0.5f, height * 0.5f);
		p4.quadTo(cx4 * width, cy4 * height, width * 1.0f, height * 1.0f);
		p4.lineTo(width * 1.0f, height * 0.0f);
		p4.quadTo(cx1 * width, cy1 * height, width * 0.5f, height * 0.5f);
		p4.close();
		paths[3] = p4;

	}
}
