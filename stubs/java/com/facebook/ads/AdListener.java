// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

/**
 * Callbacks of a single ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
