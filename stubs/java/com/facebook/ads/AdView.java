// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad view. It never shows an ad; no listener can be registered, so a load reports nothing.
 */
public class AdView extends View implements Ad {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The placement id and size are ignored, where the real view asks for a banner of that size
     * for that placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Requests an ad; the request never fills. */
    public void loadAd() {
    }

    public void destroy() {
    }

    /** Nothing fills it, so it takes no room unless a size is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
