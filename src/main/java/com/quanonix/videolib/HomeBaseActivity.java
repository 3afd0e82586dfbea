package com.quanonix.videolib;

import android.support.v4.app.Fragment;

import com.quanonix.videolib.base.BaseCaptureActivity;
import com.quanonix.videolib.view.HomeFragment;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.NativeAdManager;
import com.velsavex.corevideo.VideoHomeActivity;

/**
 * Home screen that obtains the shared interstitial and native ad singletons and destroys them on
 * exit.
 */
public class HomeBaseActivity extends VideoHomeActivity {

    @Override
    protected void initAdv() {
        InterstitialAdManager.obtain(this);
        NativeAdManager.obtain(this);
    }

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected Class<?> getActivityClass(int tag) {
        return getActivityClassStatic(tag);
    }

    /**
     * Static so other home screens share this tag table; an unknown tag returns null.
     */
    public static Class<?> getActivityClassStatic(int tag) {
        Class<?> c = null;
        switch (tag) {
            case 103:
                c = SquareEditorActivity.class;
                break;
            case 301:
                c = MultiPhotoSelectorActivity.class;
                break;
            case 3001:
                c = MultiVideoSelectorActivity.class;
                break;
            case 305:
                c = GiftActivity.class;
                break;
            case 102:
                c = ShapeEditorActivity.class;
                break;
            case 1003:
                c = VivMediaActivity.class;
                break;
            case 1005:
                c = Photo2VideoActivity.class;
                break;
            case 303:
                c = TemplateActivity.class;
                break;
            case 1006:
                c = CollageVideoActivity.class;
                break;
            case 2001:
                c = GalleryActivity.class;
                break;
            case 2002:
                c = CollageTemplateActivity.class;
                break;
            case 302:
                c = SplashScreen.class;
                break;
            case 1004:
                c = BaseCaptureActivity.class;
                break;
            default:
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
