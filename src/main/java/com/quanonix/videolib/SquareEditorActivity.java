/*
 * Gives the inherited editor screen a banner ad in the adv_ll container and a SquareEditorHelper,
 * and releases the banner before the base teardown.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.SquareEditorHelper;
import com.velsavex.corephoto.SecondHelperActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class SquareEditorActivity extends SecondHelperActivity {
	private BannerAdManager myBannerAd;

	@Override
	protected void initAdv() {
		myBannerAd = new BannerAdManager(this, R.id.adv_ll);
	}

	@Override
	protected void initHelper() {
		helper = new SquareEditorHelper(this);
		// Both helper fields reference the same instance.
		baseHelper = helper;
	}

	@Override
	public void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}
}
