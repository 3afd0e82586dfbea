/*
 * Holds a Facebook native-ads pool created with a request for 3 ads, and hands out one ad at a
 * time through getNativeAd. At most one handed-out ad is tracked as current. Each call destroys
 * the previous ad before taking the next one, and reloads the pool when it runs out. obtain makes
 * the shared instance, and destroyInstance releases it.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.Logger;

/**
 * Native Ad Manager
 *
 */
public class NativeAdManager {
    private static NativeAdManager instance;
    public static NativeAdManager obtain(Activity activity){
        // Locking on every call stops two callers from each creating an instance; only the first
        // activity's application context is used.
        synchronized (NativeAdManager.class){
            if (instance == null){
                instance = new NativeAdManager(activity.getApplicationContext());
            }
        }
        return instance;
    }
    public static NativeAdManager getInstance(){
        return instance;
    }
    public static void destroyInstance(){
        if (instance != null){
            instance.destroyNativeAd();
            instance = null;
        }
    }

    private NativeAd currentAd ;

    private NativeAdsManager adsManager;

    /**
     * Loading starts here, so early calls to getNativeAd may find the pool not loaded and return
     * null.
     */
    public NativeAdManager(Context context) {
        Logger.logDebug("MyNativeAd","MyNativeAd()");
        String fbNativeId = context.getString(R.string.native_fb_id);
        adsManager =  new NativeAdsManager(context, fbNativeId, 3);
        adsManager.loadAds();
    }

    /**
     * load next ad. If none, load ads.
     */
    public NativeAd getNativeAd(){
        // The previous ad is destroyed even when no new ad is available, so the result is null
        // whenever the pool is not loaded or gives no loaded ad.
        Logger.logDebug("MyNativeAd","getNativeA() Starts:" + adsManager.getUniqueNativeAdCount());

        // discard previous ad
        destroyNativeAd();

        if (adsManager.isLoaded()){
            NativeAd newAd = adsManager.nextNativeAd();
            // A reload is started when the pool returns null or reports no unique ads left; an ad
            // already returned by this call is still used.
            if (newAd == null || adsManager.getUniqueNativeAdCount() == 0) {
                adsManager.loadAds(); // load new ads if current ad is last one
            }
            if (newAd != null && newAd.isAdLoaded()){
                Logger.logDebug("MyNativeAd","\tgetNativeAd(): nativeId:" + newAd.getId() + " title:" + newAd.getAdTitle());
                currentAd = newAd;
            }
        }else{
            Logger.logDebug("MyNativeAd","\tgetNativeAd(): nativeAdsManager not loaded");
        }

        Logger.logDebug("MyNativeAd","getNativeA() Ends:"+ adsManager.getUniqueNativeAdCount());
        return currentAd;
    }

    /**
     * Unregisters and destroys the current ad.
     */
    public void destroyNativeAd(){
        Logger.logDebug("MyNativeAd","destroyNativeAd(): nativeAd==null:" + (currentAd == null));
        if (currentAd != null){
            Logger.logDebug("MyNativeAd","\tdestroyNativeAd() nativeId:" + currentAd.getId() + " title:" + currentAd.getAdTitle());
            // Unregistering first stops the view registered in NativeAdViews from sending clicks
            // to this ad once it is destroyed.
            currentAd.unregisterView();
            currentAd.setAdListener(null);
            currentAd.destroy();
            currentAd = null;
        }
    }
}
