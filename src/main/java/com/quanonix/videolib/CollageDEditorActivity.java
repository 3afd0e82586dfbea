/*
 * Collage editor built on EditorActivity that installs a CollageDEditorHelper and shows a banner
 * ad in adv_ll. The banner is destroyed and cleared before the base onDestroy runs.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.helper.collage.CollageDEditorHelper;
import com.velsavex.corephoto.EditorActivity;
import com.velsavex.corephoto.ads.BannerAdManager;

public class CollageDEditorActivity extends EditorActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageDEditorHelper(this);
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
