// Stand-in for the AdMob SDK (com.google.android.gms.ads): an ad service that is not rebuilt; it never fills.
package com.google.android.gms.ads;

/**
 * Size of an {@link AdView}.
 */
public class AdSize {

    /**
     * No dimensions here, unlike the SDK's sizes.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
