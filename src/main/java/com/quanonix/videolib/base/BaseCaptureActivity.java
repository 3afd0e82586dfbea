/*
 * Capture screen that supplies a BaseCaptureHelper as its helper and a banner ad in adv_ll,
 * destroying the banner before the inherited teardown.
 */
package com.quanonix.videolib.base;

import com.quanonix.videolib.R;
import com.quanonix.videolib.helper.BaseCaptureHelper;
import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corevideo.activity.CaptureActivity;

public class BaseCaptureActivity extends CaptureActivity {
	private BannerAdManager myBannerAd;

	@Override
	protected void initHelper() {
		helper = new BaseCaptureHelper(this);
		// Both helper fields reference one instance.
		baseHelper = helper;
	}

	@Override
	protected void initAdv() {
		myBannerAd = new BannerAdManager(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
		}
		super.onDestroy();
	}
}
