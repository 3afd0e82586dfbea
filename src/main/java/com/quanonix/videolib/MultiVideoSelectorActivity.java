/*
 * Video picker built on VideoPickerActivity whose only change is its fragment. The fragment shows
 * a banner ad in its view's adv_ll and releases it in onDestroyView.
 */
package com.quanonix.videolib;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corevideo.VideoPickerActivity;

public class MultiVideoSelectorActivity extends VideoPickerActivity {

    @Override
    protected void createFragment(Bundle bundle) {
        // Using the local fragment class is what adds the banner to the picker.
        fragment = (MultiVideoSelectorFragment) Fragment.instantiate(this, MultiVideoSelectorFragment.class.getName(), bundle);
    }

    public static class MultiVideoSelectorFragment extends com.velsavex.corevideo.view.picker.VideoPickerFragment {

        private BannerAdManager myBannerAd;

        @Override
        protected void initAdv(View v) {
            myBannerAd = new BannerAdManager(getActivity(), (ViewGroup) v.findViewById(R.id.adv_ll));
        }

        @Override
        public void onDestroyView() {
            // Released with the view that holds it, before the base view teardown.
            if (myBannerAd != null) {
                myBannerAd.destroy();
                myBannerAd = null;
            }
            super.onDestroyView();
        }
    }
}
