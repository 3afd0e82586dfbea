/*
 * Free-layout collage editor built on LayerEditorActivity that installs a CollageFEditorHelper and
 * shows a banner ad in adv_ll. The banner is released before the base teardown.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.collage.CollageFEditorHelper;
import com.velsavex.corephoto.LayerEditorActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class CollageFEditorActivity extends LayerEditorActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageFEditorHelper(this);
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
