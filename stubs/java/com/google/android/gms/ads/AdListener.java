// Stand-in for the AdMob SDK (com.google.android.gms.ads): an ad service that is not rebuilt; it never fills.
package com.google.android.gms.ads;

/**
 * Callbacks of an {@link AdView} or {@link InterstitialAd}; every callback does nothing unless
 * overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
