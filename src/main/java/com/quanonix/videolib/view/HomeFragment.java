/*
 * Home screen fragment that chooses an ad format only after the layout holding the ad slot has
 * been measured. initAdv registers a global layout listener on the slot's parent. On the first
 * callback while the fragment is attached, the listener removes itself and compares the parent's
 * height with half its width. It then creates either a rectangle ad loader or a banner pinned to
 * the bottom. onDestroyView destroys whichever ad was created before the base class tears the view
 * down.
 */
package com.quanonix.videolib.view;

import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.quanonix.videolib.R;
import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corephoto.ads.RectAdLoader;
import com.velsavex.corephoto.view.BaseHomeFragment;

public class HomeFragment extends BaseHomeFragment {
    private RectAdLoader myRectAd;
    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv(View v) {
        final ViewGroup adVg = (ViewGroup) v.findViewById(R.id.adv_ll);
        // The slot's parent must be a LinearLayout, because its layout params are cast to
        // LinearLayout.LayoutParams later.
        final LinearLayout parentVg = (LinearLayout) adVg.getParent();
        parentVg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = parentVg.getWidth();
                int height = parentVg.getHeight();
                // While the fragment is detached, the listener stays registered, so the check runs
                // again on the next layout pass.
                if (getActivity() != null) {
                    // The removeOnGlobalLayoutListener name only exists from API 16, so older
                    // devices use the deprecated method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        parentVg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        parentVg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Tall area gets a rectangle ad, otherwise a banner pinned to the bottom
                    if (height > (width / 2)) {
                        // Example: a 1080x600 parent gives 600 > 540 after integer division, so
                        // this branch runs, while 1080x500 takes the banner branch.
                        myRectAd = new RectAdLoader(getActivity(), adVg, 3);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adVg.getLayoutParams();
                        params.gravity = Gravity.BOTTOM;
                        params.bottomMargin = 10;
                        adVg.setLayoutParams(params);

                        myBannerAd = new BannerAdManager(getActivity(), adVg.getId());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        Log.d("MyNative", "onDestroyView");
        // Both fields are nulled after destroy, so a second call does nothing.
        if (myRectAd != null) {
            myRectAd.destroy();
            myRectAd = null;
        }
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }

        super.onDestroyView();
    }

}
