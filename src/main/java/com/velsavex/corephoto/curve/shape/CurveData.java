/*
 * Curve metadata plus a count of its items.
 */
package com.velsavex.corephoto.curve.shape;

import com.velsavex.corephoto.curve.CurveMeta;

public interface CurveData extends CurveMeta {
	int getCount();
}
