/*
 * Text labels, option strings, a type code and an icon bitmap describing one curve.
 */
package com.velsavex.corephoto.curve;

import android.graphics.Bitmap;

public interface CurveMeta {
	String getTitle();

	String getSubtitle();

	Bitmap getIcon();

	String getHint();

	String getCaption();

	String[] getOptions();

	int getType();
}
