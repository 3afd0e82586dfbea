/*
 * Shape contract: takes a size and a mode, draws onto a Canvas with or without an alpha, and adds
 * CurveAdjuster's methods.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Canvas;

import com.velsavex.corephoto.curve.shape.CurveAdjuster;

public interface ShapeCallback extends CurveAdjuster {

	public void setSize(int width, int height);

	public void draw(Canvas canvas);

	public void drawWithAlpha(Canvas canvas, int alpha);

	public void setMode(int mode);
	
}
