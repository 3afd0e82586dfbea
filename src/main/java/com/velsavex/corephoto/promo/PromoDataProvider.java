/*
 * Supplies the promo name, description, icon id and drawable id for a package name; PromoHelper
 * loads an implementation by reflection for names it doesn't know.
 */
package com.velsavex.corephoto.promo;

import android.content.res.Resources;

public interface PromoDataProvider {
	String getPromoName(Resources res, String packageName);

	String getPromoDesc(Resources res, String packageName);

	int getPromoIconId(Resources res, String packageName);

	int getPromoDrawableId(Resources res, String packageName);
}
