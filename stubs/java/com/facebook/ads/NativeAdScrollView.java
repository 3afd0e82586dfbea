// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal strip of the ads of a {@link NativeAdsManager}. With no ads it stays empty.
 */
public class NativeAdScrollView extends View {

    public NativeAdScrollView(Context context) {
        super(context);
    }

    public NativeAdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the manager and the type, while the SDK's view fills itself with ads from the
     * manager.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }

    /** Nothing fills it, so it takes no room unless a size is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
