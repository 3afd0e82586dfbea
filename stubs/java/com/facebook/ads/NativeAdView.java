// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

/**
 * Holder of the native ad view templates.
 */
public final class NativeAdView {

    /** Template of a rendered native ad. */
    public enum Type {
        /**
         * One template only, while the SDK's enum also has other heights.
         */
        HEIGHT_300
    }

    private NativeAdView() {
    }
}
