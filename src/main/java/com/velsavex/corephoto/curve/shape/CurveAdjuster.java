/*
 * Curve data plus a settable stroke width, a selected region index and per-region bounds.
 */
package com.velsavex.corephoto.curve.shape;

import android.graphics.RectF;

public interface CurveAdjuster extends CurveData {

	void setStrokeWidth(float strokeWidth);

	void setSelectedIndex(int index);

	RectF getBounds(int index);

}
