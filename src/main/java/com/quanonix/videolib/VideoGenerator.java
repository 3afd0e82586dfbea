/*
 * When ads are set up, this video generator screen schedules the interstitial to show two seconds
 * later and loads a rectangle ad into adv_ll. It hides the follow menu once the task finishes,
 * opens the gift screen when asked and destroys the rectangle ad before the base teardown.
 */
package com.quanonix.videolib;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.RectAdLoader;
import com.velsavex.corevideo.VideoGeneratorActivity;

public class VideoGenerator extends VideoGeneratorActivity {
	private RectAdLoader myRectAd;

	@Override
	protected void onTaskDone() {
		super.onTaskDone();
		findViewById(R.id.follow_menu_ll).setVisibility(View.GONE);
	}

	@Override
	protected void initAds() {
		// Show the interstitial ad after a short delay
		Handler handler = new Handler();
		// The no-argument Handler is bound to the calling thread's looper, so run() executes on
		// that thread after 2000 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (InterstitialAdManager.getInstance() != null) {
					InterstitialAdManager.getInstance().showAd();
				}
			}
		}, 2000);
		myRectAd = new RectAdLoader(this, (ViewGroup) findViewById(R.id.adv_ll), 3);
	}

	@Override
	protected void goGiftActivity() {
		Intent intent = new Intent(this, GiftActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (myRectAd != null) {
			myRectAd.destroy();
		}
		super.onDestroy();
	}
}
