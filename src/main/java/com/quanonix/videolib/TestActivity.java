/*
 * Test screen that asks a NativeAdsManager for five native ads when it is created. It logs the
 * error if the load fails, and otherwise the loaded flag, id, title and body of each ad.
 */
package com.quanonix.videolib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class TestActivity extends AppCompatActivity implements NativeAdsManager.Listener {
    private NativeAdsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        // The request for 5 ads matches the loop bound in onAdsLoaded, which pulls that many ads.
        manager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID", 5);
        manager.setListener(this);
        manager.loadAds();
    }

    @Override
    public void onAdError(AdError err) {
        Log.v("Scroll View", "onAdError");
    }

    @Override
    public void onAdsLoaded() {
        Log.v("Scroll View", "onAdsLoaded");

        // Each nextNativeAd call takes the next ad held by the manager.
        for (int i = 0; i < 5; i++) {
            NativeAd nativeAd = manager.nextNativeAd();
            Log.v("NativeAd", "isAdLoaded = " + nativeAd.isAdLoaded() + ", AdId = " + nativeAd.getId() + ", AdTitle = " +
            nativeAd.getAdTitle() + ", AdBody = " + nativeAd.getAdBody());
        }
    }
}
