/*
 * Collage editor built on CameraActivity that installs a CollageSEditorHelper and places a banner
 * ad in adv_ll. The banner is destroyed and cleared before the base onDestroy.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.collage.CollageSEditorHelper;
import com.velsavex.corephoto.CameraActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class CollageSEditorActivity extends CameraActivity {
    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageSEditorHelper(this);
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
