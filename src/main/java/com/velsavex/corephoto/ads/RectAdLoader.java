/*
 * Fills a container with a rectangle-sized ad, or with a promo app view when the stored
 * IS_PREMIUM_USER flag is true. The two-argument constructor shows a loaded native ad cached in
 * NativeAdManager. If none is loaded, it shows a promo view and requests an AdMob medium rectangle
 * that replaces it once loaded. The three-argument constructor shows the same placeholder, then
 * asks NativeAdsManager for several ads and swaps in a scroll view when they arrive, falling back
 * to AdMob on error. destroy releases the ad objects these paths keep.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.PrefsManager;

/**
 * RectAdLoader is to help Activity load an Ad and put into a view container
 */
public class RectAdLoader {

    /**
     * Holds the banner from the latest fallback; each new one is created only after the previous
     * one is destroyed, so at most one per loader is alive.
     */
    private AdView adView;
    private com.facebook.ads.NativeAd fbNativeAd;
    /**
     * Kept as a field so the listener can query isLoaded and destroy can detach the listener.
     */
    private com.facebook.ads.NativeAdsManager fbAdsManager;

    /**
     * RectAdLoader constructor
     *
     * @param activity    activity
     * @param containerVg ViewGroup to add NativeAdView in
     */
    public RectAdLoader(final Activity activity,
                        final ViewGroup containerVg) {
        PrefsManager.getInstance(activity);
        // The flag defaults to false when absent, so ads are shown unless the key is explicitly
        // true.
        boolean isPremiumUser = PrefsManager.peekInstance().getBoolean("IS_PREMIUM_USER", false);
        Logger.logDebug("MyRectAd", "MyRectAd()");

        if (!isPremiumUser) {
            showAd(activity, containerVg);
        } else {
            // prompt promotion app to premium user
            try {
                // Clearing first leaves the promo view as the only child; any exception is
                // printed, not rethrown, so construction still completes.
                containerVg.removeAllViews();
                NativeAdViews.createPromoAppView(activity, PromoHelper.pickPromoPackage(activity), containerVg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * RectAdLoader constructor
     *
     * @param activity    activity
     * @param containerVg ViewGroup to add NativeAdView in
     * @param adNum       number of ads to ask facebook
     */
    public RectAdLoader(final Activity activity,
                        final ViewGroup containerVg, final int adNum) {
        PrefsManager.getInstance(activity);
        boolean isPremiumUser = PrefsManager.peekInstance().getBoolean("IS_PREMIUM_USER", false);
        Logger.logDebug("MyRectAd", "MyRectAd() numOfAds:" + adNum);

        if (!isPremiumUser) {
            // adNum is passed unchanged to NativeAdsManager as the number of ads to request.
            showFbAds(activity, containerVg, adNum);
        } else {
            // prompt promotion app to premium user
            try {
                containerVg.removeAllViews();
                NativeAdViews.createPromoAppView(activity, PromoHelper.pickPromoPackage(activity), containerVg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showAd(final Activity activity, final ViewGroup containerVg) {
        NativeAd nativeAd = null;
        if (NativeAdManager.getInstance() != null) {
            nativeAd = NativeAdManager.getInstance().getNativeAd();
        }

        // A cached ad counts only when it is loaded; a missing manager instance or an unloaded ad
        // takes the promo and AdMob path.
        boolean isNativeAd = (nativeAd != null) && nativeAd.isAdLoaded();
        containerVg.removeAllViews();

        if (isNativeAd) {
            // show native ad if availabe
            try {
                NativeAdViews.createNativeAdView(activity.getApplicationContext(), nativeAd,
                        DeviceUtils.getScreenWidth(activity), containerVg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // if no native ad,
            // 1. show our own promo app ads
            // 2. show admob ad
            try {
                // The promo view acts as a placeholder until the banner's onAdLoaded replaces the
                // container's contents.
                NativeAdViews.createPromoAppView(activity, PromoHelper.pickPromoPackage(activity), containerVg);

                if (adView != null) {
                    adView.destroy();
                }

                adView = createRectBanner(activity.getApplicationContext(), containerVg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFbAds(final Activity activity, final ViewGroup containerVg, int numOfAds) {
        // Cleared before either branch, so the placeholder never stacks on earlier content.
        containerVg.removeAllViews();

        NativeAd nativeAd = null;
        if (NativeAdManager.getInstance() != null) {
            nativeAd = NativeAdManager.getInstance().getNativeAd();
        }
        boolean isNativeAd = (nativeAd != null) && nativeAd.isAdLoaded();

        if (isNativeAd) {
            // show native ad if availabe
            try {
                NativeAdViews.createNativeAdView(activity.getApplicationContext(), nativeAd,
                        DeviceUtils.getScreenWidth(activity), containerVg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // show promo app ad
            NativeAdViews.createPromoAppView(activity, PromoHelper.pickPromoPackage(activity), containerVg);
        }

        // The request is made whether or not a cached native ad was shown, so a successful load
        // replaces whichever view is in the container.
        fbAdsManager = new NativeAdsManager(activity.getApplicationContext(), activity.getString(R.string.native_fb_id), numOfAds);
        fbAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Logger.logDebug("MyRectAd", "onAdsLoaded() NativeAdScrollView.");
                boolean isLoaded = fbAdsManager.isLoaded();
                Logger.logDebug("MyRectAd", "isLoaded:" + isLoaded);

                if (isLoaded) {
                    // The placeholder is removed and replaced by a scroll view of 300-high native
                    // ad views, built from the same manager.
                    containerVg.removeAllViews();
                    NativeAdScrollView scrollView = new NativeAdScrollView(activity.getApplicationContext(), fbAdsManager, NativeAdView.Type.HEIGHT_300);
                    containerVg.addView(scrollView);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Logger.logDebug("MyRectAd", "onAdError() adError:" + (adError != null ? adError.getErrorMessage() : "no message"));
                // On error the loader falls back to an AdMob banner, destroying any earlier one;
                // the current placeholder stays until that banner loads.
                if (adView != null) {
                    adView.destroy();
                }
                adView = createRectBanner(activity.getApplicationContext(), containerVg);
            }
        });

        fbAdsManager.loadAds();
    }

    /**
     * Returns an AdView that is loaded only when the container is larger than 300×250 dp. With a
     * null container, the AdView is returned without an ad unit, size or request.
     */
    private static AdView createRectBanner(final Context ctx, final ViewGroup containerVg) {
        Logger.logDebug("MyRectAd", "addAdmobRectBanner()");

        final AdView adView = new AdView(ctx);

        if (containerVg != null) {
            Logger.logDebug("MyRectAd", "addAdmobRectBanner() width:" + containerVg.getWidth() + " height:" + containerVg.getHeight());
            adView.setAdUnitId(ctx.getString(R.string.native_admob_id));
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.logDebug("MyRectAd", "addAdmobRectBanner onAdLoaded()");
                    try {
                        containerVg.removeAllViews();
                        containerVg.addView(adView);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // The dp minimums become pixels: at density 2.0, minW is 600 and minH is 500. A
            // 720×600 container loads, but 600×500 does not, because both comparisons are strict.
            final float minW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, ctx.getResources().getDisplayMetrics());
            final float minH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, ctx.getResources().getDisplayMetrics());

            Logger.logDebug("MyRectAd", "minW:" + minW + " minH:" + minH);

            // Only a 0×0 container waits for layout; a container with one zero side fails the size
            // check at once and is never loaded.
            if (containerVg.getWidth() == 0 && containerVg.getHeight() == 0) {
                // container not laid out yet: check its size once the first layout is done
                containerVg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Logger.logDebug("MyRectAd", "onGlobalLayout() containerVg width:" + containerVg.getWidth() + " height:" + containerVg.getHeight());
                        if (containerVg.getWidth() > minW && containerVg.getHeight() > minH) {
                            adView.loadAd(adRequest);
                        }
                        // The listener removes itself after the first layout, so the size is
                        // checked once. The removeOnGlobalLayoutListener name exists from API 16,
                        // and older devices use the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            containerVg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            containerVg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            } else if (containerVg.getWidth() > minW && containerVg.getHeight() > minH) {
                adView.loadAd(adRequest);
            }
        }

        return adView;
    }

    /**
     * fbAdsManager and adView are nulled after release, so a repeated call skips them;
     * NativeAdManager's cached ad is released on every call.
     */
    public void destroy() {
        Logger.logDebug("MyRectAd", "destroy()");

        // native ad
        if (NativeAdManager.getInstance() != null) {
            NativeAdManager.getInstance().destroyNativeAd();
        }

        // fb native ad
        if (fbNativeAd != null) {
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
        if (fbAdsManager != null) {
            // The listener is cleared before the manager reference is dropped, so the manager no
            // longer holds the callback that refers to the activity and container.
            fbAdsManager.setListener(null);
            fbAdsManager = null;
        }

        // admob
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
