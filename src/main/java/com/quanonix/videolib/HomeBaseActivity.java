/*
 * Shared home screen for the library's apps. initAdv creates the interstitial and native ad
 * singletons that other screens later reach through getInstance, and onDestroy destroys both. A
 * static tag-to-class table maps each home mode to its screen, and it is public so
 * HomeWithCoverActivity can reuse it.
 */
package com.quanonix.videolib;

import android.support.v4.app.Fragment;

import com.quanonix.videolib.base.BaseCaptureActivity;
import com.quanonix.videolib.view.HomeFragment;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.NativeAdManager;
import com.velsavex.corevideo.VideoHomeActivity;

public class HomeBaseActivity extends VideoHomeActivity {

    @Override
    protected void initAdv() {
        // Other screens check these instances for null before use, because they only exist between
        // this call and onDestroy.
        InterstitialAdManager.obtain(this);
        NativeAdManager.obtain(this);
    }

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected Class<?> getActivityClass(int tag) {
        // Delegates to the static table, so subclasses and HomeWithCoverActivity resolve tags the
        // same way.
        return getActivityClassStatic(tag);
    }

    public static Class<?> getActivityClassStatic(int tag) {
        Class<?> c = null;
        switch (tag) {
            case EDITOR_MODE_SQUARE:
                c = SquareEditorActivity.class;
                break;
            case MODE_MULTI_PHOTO_SELECTOR:
                c = MultiPhotoSelectorActivity.class;
                break;
            case MODE_MULTI_VIDEO_SELECTOR:
                c = MultiVideoSelectorActivity.class;
                break;
            case MODE_GIFT:
                c = GiftActivity.class;
                break;
            case EDITOR_MODE_SHAPE:
                c = ShapeEditorActivity.class;
                break;
            case VIDEO_MODE_VIV:
                c = VivMediaActivity.class;
                break;
            case VIDEO_MODE_SLIDESHOW:
                c = Photo2VideoActivity.class;
                break;
            case MODE_TEMPLATE:
                c = TemplateActivity.class;
                break;
            case VIDEO_MODE_COLLAGE:
                c = CollageVideoActivity.class;
                break;
            case MODE_VIDEO_LIST:
                c = GalleryActivity.class;
                break;
            case MODE_VIDEO_TEMPLATE:
                c = CollageTemplateActivity.class;
                break;
            case MODE_SPLASH_SCREEN:
                c = SplashScreen.class;
                break;
            case VIDEO_MODE_CAMERA:
                c = BaseCaptureActivity.class;
                break;
            // Tags not listed yield null.
            default:
                break;
        }
        return c;
    }

    @Override
    public void onDestroy() {
        // After this, getInstance callers elsewhere find no manager and skip their ads.
        InterstitialAdManager.destroyInstance();
        NativeAdManager.destroyInstance();
        super.onDestroy();
    }

}
