/*
 * Preview screen built on PhotoPreviewActivity2. It loads a rect ad into adv_ll and shows the
 * shared interstitial shortly afterwards. It routes the gift action to this package's GiftActivity
 * and empties and releases the ad container on destroy.
 */
package com.quanonix.videolib;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.velsavex.corephoto.PhotoPreviewActivity2;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.RectAdLoader;

public class PhotoPreviewActivity extends PhotoPreviewActivity2 {

    private RectAdLoader myRectAd;

    @Override
    protected void initAdv() {
        myRectAd = new RectAdLoader(this, (ViewGroup) findViewById(R.id.adv_ll), 3);
        Handler handler = new Handler();
        // The interstitial is shown 200 ms later on the main handler, and only if the shared
        // manager still exists.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (InterstitialAdManager.getInstance() != null) {
                    InterstitialAdManager.getInstance().showAd();
                }
            }
        }, 200);
    }

    @Override
    protected void goGift() {
        Intent intent = new Intent(this, GiftActivity.class);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        // The container is emptied before the loader is destroyed and cleared.
        if (findViewById(R.id.adv_ll) != null) {
            ((ViewGroup) findViewById(R.id.adv_ll)).removeAllViews();
        }
        if (myRectAd != null) {
            myRectAd.destroy();
            myRectAd = null;
        }
        super.onDestroy();
    }

}
