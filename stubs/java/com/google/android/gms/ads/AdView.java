// Stand-in for the AdMob SDK (com.google.android.gms.ads): an ad service that is not rebuilt; it never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad view. It never shows an ad: every load fails with code 3 (no fill), reported to the
 * listener on the main thread.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, and loadAd here needs neither this nor a size, while the SDK's loadAd throws if
     * either is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** The listener in place when the failure is delivered is the one called. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Requests an ad; the listener's onAdFailedToLoad(3) is called later on the main thread. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(AdRequest.NO_FILL);
                }
            }
        });
    }

    /** Drops the listener, so a pending failure is not delivered. */
    public void destroy() {
        listener = null;
    }

    /** Nothing fills it, so it takes no room unless a size is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
