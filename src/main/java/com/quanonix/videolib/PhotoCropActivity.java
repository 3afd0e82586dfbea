/*
 * Crop screen that is the core PhotoCropActivity plus a banner ad in adv_ll, released before the
 * base onDestroy.
 */
package com.quanonix.videolib;

import com.velsavex.corephoto.ads.BannerAdManager;

public class PhotoCropActivity extends com.velsavex.corephoto.PhotoCropActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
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
