/*
 * Keeps one process-wide pair of interstitial ads, one Facebook and one AdMob, for users without
 * the premium flag. obtain creates the instance and starts loading both ads at once. showAd later
 * shows whichever ad is ready, preferring Facebook, at most once per 20 seconds, and reloads both
 * when neither is ready. The same object listens to both SDKs, and when either ad opens it loads
 * fresh copies for the next showAd. destroyInstance releases the ads and clears the singleton, so
 * the next obtain builds a new one.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.PrefsManager;

public class InterstitialAdManager  extends  AdListener  implements InterstitialAdListener {

    private Context context;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Wall-clock millis of the last successful show; it starts at 0, so the first eligible call
     * always passes the interval check.
     */
    private long lastShowTime; // to limit show frequency

    private static InterstitialAdManager instance;
    /**
     * Only the first caller's activity is used, and only its application context is kept;
     * activities passed on later calls are ignored.
     */
    public static InterstitialAdManager obtain(Activity activity){
        if (instance == null){
            synchronized (InterstitialAdManager.class){
                if (instance == null) {
                    instance = new InterstitialAdManager(activity);
                }
            }
        }
        return instance;
    }
    public static InterstitialAdManager getInstance(){
        return instance;
    }
    public static void destroyInstance(){
        if (instance != null) {
            instance.destroyAds();
            instance = null;
        }
    }

    private InterstitialAdManager(Activity activity){
        this.context = activity.getApplicationContext();

        // Ensures the preferences singleton exists before loadAds reads it through peekInstance.
        PrefsManager.getInstance(context);
        loadAds();
    }

    private void loadAds(){
        Logger.logDebug("MyInterstitialAd","loadInterstitialAd");

        // Premium users get no ads loaded, so both ad fields stay null and showAd has nothing to
        // show.
        boolean isPremiumUser = PrefsManager.peekInstance().getBoolean("IS_PREMIUM_USER", false);
        if (!isPremiumUser){
            loadFbAd();
            loadAdmobAd();
        }
    }

    public void showAd(){
        Logger.logDebug("MyInterstitialAd","showInterstitialAd");
        boolean isPremiumUser = PrefsManager.peekInstance().getBoolean("IS_PREMIUM_USER", false);
        if (!isPremiumUser){
            long curShowTime = System.currentTimeMillis();
            // Example: after a show at t=100000, a call at t=115000 gives 15000, which is not over
            // 20000, so it is skipped; at t=121000 the difference of 21000 passes.
            if ((curShowTime - lastShowTime) > (1000 * 20) ){ // at least 20s
                try{
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()){
                        Logger.logDebug("MyInterstitialAd","showInterstitialAd FB");
                        fbInterstitial.show();
                        lastShowTime = curShowTime;
                    }else if (admobInterstitial != null && admobInterstitial.isLoaded()){
                        Logger.logDebug("MyInterstitialAd","showInterstitialAd Admob");
                        admobInterstitial.show();
                        lastShowTime = curShowTime;
                    }else {
                        // Nothing is shown on this call and lastShowTime is unchanged, so the next
                        // call may show as soon as a reload finishes.
                        Logger.logDebug("MyInterstitialAd","showInterstitialAd Reload");
                        loadAdmobAd();
                        loadFbAd();
                    }
                }catch (Exception e){
                    // If the Facebook show throws, AdMob is tried once as a fallback; a second
                    // failure is only printed.
                    e.printStackTrace();
                    try{
                        if (admobInterstitial != null && admobInterstitial.isLoaded()){
                            Logger.logDebug("MyInterstitialAd","showInterstitialAd Admob");
                            admobInterstitial.show();
                            lastShowTime = curShowTime;
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }else{
                Logger.logDebug("MyInterstitialAd","showInterstitialAd not in time.");
            }
        }
    }

    private void destroyAds(){
        Logger.logDebug("MyInterstitialAd","destroyInterstitialAd");
        if (fbInterstitial != null){
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        if (admobInterstitial != null){
            admobInterstitial = null;
        }
    }

    private void loadFbAd(){
        String fbId = context.getString(R.string.in_fb_id);
        // An empty id turns Facebook interstitials off; any earlier fbInterstitial is kept as it
        // was.
        if (!"".equals(fbId)){
            // Each call replaces the field with a new ad object, so isAdLoaded in showAd always
            // checks the newest request.
            fbInterstitial = new InterstitialAd(context,fbId);

            fbInterstitial.setAdListener(this);
            fbInterstitial.loadAd();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.logDebug("MyInterstitialAd","FB onInterstitialDisplayed");
        // The displayed ad is used up, so both networks are reloaded; this also replaces an AdMob
        // ad that was still unused.
        loadAds();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.logDebug("MyInterstitialAd","FB onInterstitialDismissed");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.logDebug("MyInterstitialAd","FB onError");
        if (adError != null){
            Logger.logDebug("MyInterstitialAd"," msg:" + adError.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.logDebug("MyInterstitialAd","FB onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.logDebug("MyInterstitialAd","FB onAdClicked");
    }

    private void loadAdmobAd(){
        String admobId = context.getString(R.string.in_admob_id);
        if (!"".equals(admobId)){
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(admobId);

            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.setAdListener(this);
            admobInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onAdClosed() {
        Logger.logDebug("MyInterstitialAd","Admob onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Logger.logDebug("MyInterstitialAd","Admob onAdFailedToLoad:" + i);
    }

    @Override
    public void onAdLoaded() {
        Logger.logDebug("MyInterstitialAd","Admob onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Logger.logDebug("MyInterstitialAd","Admob onAdOpened");
        // AdMob counterpart of onInterstitialDisplayed: it reloads both networks once an ad is on
        // screen.
        loadAds();
    }
}
