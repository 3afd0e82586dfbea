// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a batch of native ads. It never holds any: every load fails with "No fill", reported to
 * the listener on the main thread.
 */
public class NativeAdsManager {

    /** Callbacks of a batch load. */
    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    /**
     * Ignores its arguments, while the SDK requests that number of ads for the placement.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    /** The listener in place when the failure is delivered is the one called; null stops it. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Requests ads; the listener's onAdError is called later on the main thread with no fill. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Listener current = listener;
                if (current != null) {
                    current.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    /** Always false: no batch ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Always 0. */
    public int getUniqueNativeAdCount() {
        return 0;
    }

    /** Always null: there are no ads. */
    public NativeAd nextNativeAd() {
        return null;
    }
}
