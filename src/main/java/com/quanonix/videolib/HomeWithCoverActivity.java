/*
 * Home screen variant built on CoverHomeActivity. It creates and destroys the same ad singletons
 * as HomeBaseActivity and adds one route, the cover editor, on top of HomeBaseActivity's shared
 * tag table.
 */
package com.quanonix.videolib;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.NativeAdManager;
import com.velsavex.corevideo.CoverHomeActivity;

public class HomeWithCoverActivity extends CoverHomeActivity {

    @Override
    protected void initAdv() {
        InterstitialAdManager.obtain(this);
        NativeAdManager.obtain(this);
    }

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case MODE_COVER_EDITOR:
                c = CoverEditorActivity.class;
                break;
            default:
                // Every other tag uses the same mapping as HomeBaseActivity.
                c = HomeBaseActivity.getActivityClassStatic(tag);
                break;
        }
        return c;
    }

    @Override
    public void onDestroy() {
        InterstitialAdManager.destroyInstance();
        NativeAdManager.destroyInstance();
        super.onDestroy();
    }

}
