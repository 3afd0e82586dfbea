/*
 * Camera-style screen built on CollageEditorActivity that installs a FiltersCameraHelper and shows
 * a banner ad in adv_ll. The banner is released before the base onDestroy.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.FiltersCameraHelper;
import com.velsavex.corephoto.CollageEditorActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class FiltersCameraActivity extends CollageEditorActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new FiltersCameraHelper(this);
        // Both helper fields hold the same object.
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
