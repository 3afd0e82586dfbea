/*
 * Places a banner ad in the given container, or hides the container when the stored premium flag
 * is set. An AdMob smart banner is added and loaded first, with this object as its listener. If
 * that banner fails to load, the container is emptied and a Facebook 50dp banner is loaded in its
 * place, but only when a Facebook unit id is configured. destroy releases whichever banners were
 * created.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.PrefsManager;

public class BannerAdManager extends AdListener {

    private Context context;
    private com.google.android.gms.ads.AdView admobBannerView;
    private ViewGroup container;
    private com.facebook.ads.AdView fbBannerView;

    /**
     * Looks the container up by id in the activity; if the id is not found, the other constructor
     * receives null and only logs.
     */
    public BannerAdManager(Activity activity, int advLayoutId ){
        this(activity,(ViewGroup)activity.findViewById(advLayoutId));
    }

    public BannerAdManager(Activity activity, ViewGroup advLayoutVg ){
        this.context = activity.getApplicationContext();
        this.container = advLayoutVg;

        // Called for its effect of setting up the shared preferences instance, so peekInstance on
        // the next line has one to return.
        PrefsManager.getInstance(context);
        boolean isPremiumUser = PrefsManager.peekInstance().getBoolean("IS_PREMIUM_USER", false);
        if (container != null) {
            if (!isPremiumUser) {
                admobBannerView = new com.google.android.gms.ads.AdView(activity.getApplication());
                admobBannerView.setAdUnitId(activity.getString(R.string.banner_admob_id));
                admobBannerView.setAdSize(AdSize.SMART_BANNER);
                admobBannerView.setAdListener(this);

                // Added to the container before the request starts; onAdFailedToLoad later clears
                // it with removeAllViews.
                advLayoutVg.addView(admobBannerView);

                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Start loading the ad
                admobBannerView.loadAd(adRequest);

            } else {
                advLayoutVg.setVisibility(View.GONE);
            }

        } else {
            Log.d("MyBannerAd","MyBannerAd adv container is NULL");
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (container != null){
            container.removeAllViews();

            // show Facebook banner
            String fbBannerId = context.getString(R.string.banner_fb_id);
            // An empty id means there is no fallback, and the container is left empty after the
            // AdMob banner is removed.
            if (fbBannerId != null && !fbBannerId.equals("")){
                fbBannerView = new com.facebook.ads.AdView(context,fbBannerId,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                container.addView(fbBannerView);

                // Request an ad
                fbBannerView.loadAd();
            }
        }
    }

    public void destroy(){
        if (admobBannerView != null){
            admobBannerView.destroy();
            admobBannerView = null;
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
            fbBannerView = null;
        }
    }
}
