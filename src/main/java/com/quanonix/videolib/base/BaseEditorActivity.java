/*
 * Editor screen that supplies a BaseEditorHelper as its helper and a banner ad in adv_ll,
 * destroying the banner before the inherited teardown.
 */
package com.quanonix.videolib.base;

import com.quanonix.videolib.R;
import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corephoto.activity.EditorActivity;

public class BaseEditorActivity extends EditorActivity {
	private BannerAdManager myBannerAd;

	@Override
	protected void initAdv() {
		myBannerAd = new BannerAdManager(this, R.id.adv_ll);
	}

	@Override
	protected void initHelper() {
		helper = new BaseEditorHelper(this);
		// Both helper fields reference one instance.
		baseHelper = helper;
	}

	@Override
	public void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
		}
		super.onDestroy();
	}
}
