/*
 * Builds on-screen views for Facebook native ads and for promotions of other apps.
 * createNativeAdView inflates a new ad layout into a container, and bindNativeAdView refills an
 * existing item through a NativeAdViewHolder. Both size the media view from the ad's cover image
 * against the given item width, and both register only the call-to-action button for clicks.
 * createPromoAppView inflates a promo card whose texts, icon and image come from PromoHelper by
 * package name. Exceptions while filling an ad view are printed and swallowed.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ImageLoader;

public class NativeAdViews {

    /**
     * Returns null when the context or ad is missing or the ad is not loaded; otherwise it returns
     * the inflated view, even if filling it failed partway.
     */
    public static View createNativeAdView(Context context, final NativeAd nativeAd, final int itemWidth , ViewGroup container){

        View adView = null;
        if (context == null || nativeAd == null || !nativeAd.isAdLoaded()){
            return adView;
        }

        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With attachToRoot true, inflate returns the container rather than the new item, so
            // the findViewById calls below search the whole container.
            adView = layoutInflater.inflate(R.layout.item_native_ads,container,true);

            int width = 0;
            int height = 0;
            NativeAd.Image coverImg = nativeAd.getAdCoverImage();
            if (coverImg != null){
                width = coverImg.getWidth();
                height = coverImg.getHeight();
            }
            // A missing cover size falls back to a 2:1 box of the item width; for example,
            // itemWidth 600 gives 600x300.
            if (width == 0)
                width = itemWidth;
            if (height == 0)
                height = (width / 2);

            MediaView mv = (MediaView)adView.findViewById(R.id.nativeAdMv);
            // Scales the cover height to itemWidth, then caps it at half the width; for example,
            // itemWidth 600 with a 1200x628 cover gives 314, capped to 300.
            height = (int)((double)itemWidth / width * height);
            int maxHeight = itemWidth / 2;  // limit height to 2:1
            mv.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,Math.min(height,maxHeight)));
            mv.setNativeAd(nativeAd);

            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            ViewGroup adUnitVg = (ViewGroup)adView.findViewById(R.id.adUnit);
            adUnitVg.addView(adChoicesView);

            TextView title = (TextView)adView.findViewById(R.id.nativeAdTitle);
            title.setText(nativeAd.getAdTitle());

            com.facebook.ads.NativeAd.Image img = nativeAd.getAdIcon();
            if (img != null){
                ImageView iconIv = (ImageView)adView.findViewById(R.id.nativeLogo);

                // Icon height is clamped: above 200 it becomes 200, below 100 it becomes 150, and
                // the width keeps the aspect ratio. For example, an 80x60 icon becomes 80*150/60 =
                // 200 wide and 150 high.
                int lp1 = img.getWidth();
                int lp2 = img.getHeight();
                int maxLogoHeight = 200 ;
                if (lp2 > maxLogoHeight){
                    lp2 = maxLogoHeight;
                    lp1 = img.getWidth() * lp2 / img.getHeight();
                }else  if (lp2 < 100){
                    lp2 = 150;
                    lp1 = img.getWidth() * lp2 / img.getHeight();
                }

                iconIv.setLayoutParams(new LinearLayout.LayoutParams(lp1,lp2));

                ImageLoader.displayUrl(context,img.getUrl(),iconIv);
            }
            TextView desc = (TextView)adView.findViewById(R.id.nativeAdDesc) ;
            desc.setText(nativeAd.getAdBody());

            Button cta = (Button)adView.findViewById(R.id.nativeAdCTA);
            cta.setText(nativeAd.getAdCallToAction());

            // Register the CTA button to make it clickable.
            nativeAd.registerViewForInteraction(cta);
        }catch (Exception e){
            e.printStackTrace();
        }

        return adView;
    }

    /**
     * Returns silently on a missing or unloaded ad, leaving whatever the holder showed before.
     */
    public static void bindNativeAdView(final Context context, NativeAd nativeAd, NativeAdViewHolder holder, final int itemWidth ){


        if (context == null || nativeAd == null || !nativeAd.isAdLoaded()){
            return;
        }

        int width = 0;
        int height = 0;
        try{
            NativeAd.Image coverImg = nativeAd.getAdCoverImage();
            if (coverImg != null){
                width = coverImg.getWidth();
                height = coverImg.getHeight();
            }
            if (width == 0)
                width = itemWidth;
            if (height == 0)
                height = (width / 2);

            // The cap here is a third of the width, tighter than the half used in
            // createNativeAdView; for example, itemWidth 600 with a 1200x628 cover gives 314,
            // capped to 200.
            int maxHeight = itemWidth / 3;  // limit image height
            RelativeLayout.LayoutParams cvLp = new RelativeLayout.LayoutParams(itemWidth, Math.min((int)((double)itemWidth / width * height),maxHeight));

            holder.mediaView.setLayoutParams(cvLp);
            holder.mediaView.setNativeAd(nativeAd);

            holder.titleText.setText(nativeAd.getAdTitle());
            holder.ctaButton.setText(nativeAd.getAdCallToAction());

            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            // Cleared first so a rebound holder shows only this ad's AdChoices view.
            holder.adChoicesContainer.removeAllViews();
            holder.adChoicesContainer.addView(adChoicesView);

            // Rating and body text share one slot: with a rating, the body is hidden and the bar
            // shows getScale stars filled to getValue; otherwise the body text is shown.
            if (nativeAd.getAdStarRating() != null){
                holder.bodyText.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setNumStars((int) nativeAd.getAdStarRating().getScale());
                holder.ratingBar.setRating((float) nativeAd.getAdStarRating().getValue());
            }else {
                holder.bodyText.setVisibility(View.VISIBLE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.bodyText.setText(nativeAd.getAdBody());
            }

            // Register the CTA button to make it clickable.
            nativeAd.registerViewForInteraction(holder.ctaButton);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param activity
     * @param packageName
     * @param container
     * @return null means no promotion
     */
    public static View createPromoAppView(final Activity activity, final String packageName, ViewGroup container){
        View v = null;
        if (packageName == null)
            return v;

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        // Attaches to the container only when one is given; the returned view is then the
        // container, otherwise the new item itself.
        v = inflater.inflate(R.layout.item_promo_app, container, container != null);

        final ImageView iv = (ImageView)v.findViewById(R.id.promo_item_iv);
        final ImageView logoIv = (ImageView)v.findViewById(R.id.promo_logo_iv);
        final TextView tvTitle = (TextView)v.findViewById(R.id.promo_item_tv1);
        final TextView tvDesc = (TextView)v.findViewById(R.id.promo_item_tv3);
        final TextView tv1 = (TextView)v.findViewById(R.id.promo_item_tv2);

        String promoTitle = PromoHelper.getPromoName(activity.getResources(), packageName);
        tvTitle.setText(promoTitle);
        String promoDesc = PromoHelper.getPromoDescription(activity.getResources(),packageName);
        tvDesc.setText(promoDesc);
        logoIv.setImageResource(PromoHelper.getPromoIconResId(activity.getResources(), packageName));

        int resId = PromoHelper.getPromoDrawableResId(activity.getResources(),packageName);
        int width = DeviceUtils.getScreenWidth(activity);
        // Devices not reported as large-memory decode the image at half resolution (inSampleSize
        // 2), and all devices use RGB_565.
        int scale = (DeviceUtils.isLargeMem(activity))?1:2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        
        int height = 0;
        // Height follows a 512:250 ratio; for example, a screen width of 1080 gives 1080/512*250 =
        // 527.
        height = (int)((double)width / 512 * 250);
        int maxHeight = width / 2;  // limit image height
        LinearLayout.LayoutParams cvLp = new LinearLayout.LayoutParams(width, Math.min(height,maxHeight));
        iv.setLayoutParams(cvLp);
        ImageLoader.displayResource(activity.getApplicationContext(),resId,iv,null,options);

        // check installed
        if (AppUtils.isPackageInstalled(packageName,activity)) {
            tv1.setText(activity.getString(R.string.btn_open));
        }else{
            tv1.setText(activity.getString(R.string.btn_install));
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click passes the package name and the captured activity to
                // AppLauncher.openAppOrStore.
                AppLauncher.openAppOrStore(activity,packageName);
            }
        });

        return v;
    }
}
