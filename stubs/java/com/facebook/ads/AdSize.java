// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

/**
 * Size of a banner {@link AdView}.
 */
public class AdSize {

    /**
     * This size holds no width or height, unlike the library's AdSize.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
