/*
 * Video player screen that adds a banner ad in adv_ll when the base asks for ads, and destroys it
 * before the inherited teardown.
 */
package com.quanonix.videolib;

import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corevideo.BaseVideoPlayerActivity;

public class VideoPlayerActivity extends BaseVideoPlayerActivity {
	private BannerAdManager myBannerAd;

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
