/*
 * Shape editor built on FirstHelperActivity that installs a ShapeEditorHelper and shows a banner
 * ad in adv_ll. The banner is released before the base onDestroy.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.ShapeEditorHelper;
import com.velsavex.corephoto.FirstHelperActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class ShapeEditorActivity extends FirstHelperActivity {
    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new ShapeEditorHelper(this);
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
