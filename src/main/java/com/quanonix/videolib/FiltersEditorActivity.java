/*
 * Filter editor built on MirrorEditorActivity that installs a FiltersEditorHelper and places a
 * banner ad in adv_ll. The banner is released before the base teardown.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.FiltersEditorHelper;
import com.velsavex.corephoto.MirrorEditorActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class FiltersEditorActivity extends MirrorEditorActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new FiltersEditorHelper(this);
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
