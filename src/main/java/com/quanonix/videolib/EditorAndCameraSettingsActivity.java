/*
 * Settings screen built on SettingsActivity that loads a rectangular ad into adv_ll and destroys
 * it before the base onDestroy runs.
 */
package com.quanonix.videolib;

import android.view.ViewGroup;

import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.ads.RectAdLoader;

public class EditorAndCameraSettingsActivity extends SettingsActivity {

    private RectAdLoader myRectAd;

    @Override
    protected void initAdv() {
        myRectAd = new RectAdLoader(this, ((ViewGroup) findViewById(R.id.adv_ll)));
    }

    /**
     * The rect ad uses destroy and is not nulled afterwards.
     */
    @Override
    public void onDestroy() {
        if (myRectAd != null) {
            myRectAd.destroy();
        }
        super.onDestroy();
    }
}
