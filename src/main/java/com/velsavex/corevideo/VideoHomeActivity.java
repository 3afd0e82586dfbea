/*
 * Home screen that routes button taps to other screens, mostly by opening a picker from
 * getActivityClass and naming the screen to forward to in ACTION_FORWARD_ACTIVITY. The drawer,
 * rate, gift, Instagram and recommend buttons work without write permission, while every other
 * button first needs isWritePermissionGranted and otherwise calls explainPermission. The only
 * result handled here is the fallback camera capture, whose returned Uri is turned into a file
 * path and opened in the video list screen. init creates the VideoFileManager instance with this
 * context before the base init runs.
 */
package com.velsavex.corevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.velsavex.corephoto.HomeBaseActivity2;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.FollowLinks;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corevideo.util.VideoFileManager;

import java.io.File;

/**
 * The MODE and VIDEO_MODE values are keys for getActivityClass, while CAMERA_VIDEO_REQUEST is a
 * request code.
 */
@SuppressLint("NewApi")
public class VideoHomeActivity extends HomeBaseActivity2 {
    protected static final int MODE_VIDEO_LIST = 2001;
    protected static final int MODE_VIDEO_TEMPLATE = 2002;
    protected static final int CAMERA_VIDEO_REQUEST = 201;

    protected static final int VIDEO_MODE_DEFAULT = 1001;
    protected static final int VIDEO_MODE_SQUARE = 1002;
    protected static final int VIDEO_MODE_VIV = 1003;
    protected static final int VIDEO_MODE_CAMERA = 1004;
    protected static final int VIDEO_MODE_SLIDESHOW = 1005;
    protected static final int VIDEO_MODE_COLLAGE = 1006;
    protected static final int MODE_MULTI_VIDEO_SELECTOR = 3001;


    @Override
    public void init(Bundle savedInstanceState) {
        // The manager is created with a context here, so later calls such as getInstance() in
        // goCamera can do without one.
        VideoFileManager.getInstance(this);
        super.init(savedInstanceState);
    }

    /**
     * Handle the result from Intent
     */
    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Results that are not OK are ignored, even for request codes the parent would handle.
        if (pResultCode == RESULT_OK) {
            String outPath = null;
            Uri uri;
            switch (pRequestCode) {
                case CAMERA_VIDEO_REQUEST:
                    // If there is no data or no Uri, outPath stays null and the video list opens
                    // without a path.
                    if (pData != null) {
                        uri = pData.getData();
                        if (uri != null) {
                            outPath = IntentUtils.getPathFromUri(this, uri);
                        }
                    }
                    goVideoPlayer(outPath);
                    break;
                default:
                    super.onActivityResult(pRequestCode, pResultCode, pData);
            }
        }
    }

    @Override
    public void onBtnClick(View pView) {
        int id = pView.getId();
        if (id == R.id.btn_home_drawer) {
            if (!isDrawerOpen()) {
                openDrawer();
            }
            logger.logEvent("home_drawer_click");
        } else if (id == R.id.btn_home_rate) {
            showBusyLayer();
            FollowLinks.openRatePage(this);
        } else if (id == R.id.btn_home_gift) {
            showBusyLayer();
            goGift();
        } else if (id == R.id.btn_home_instagram) {
            showBusyLayer();
            FollowLinks.openInstagram(this);
        } else if (id == R.id.btn_recommend) {
            String pkgName = homeFragment.getPackageName();
            if (pkgName != null) {
                AppLauncher.launchWithFile(this, null, pkgName);
            }
        } else if (!isWritePermissionGranted) {
            explainPermission();
        } else if (id == R.id.btn_slideshow) {
            goSlideShow();
        } else if (id == R.id.btn_video_square) {
            goSquare();
        } else if (id == R.id.btn_video_viv) {
            goViv();
        } else if (id == R.id.btn_video_mixer) {
            goMixer();
        } else if (id == R.id.btn_home_camera) {
            goCamera();
        } else if (id == R.id.btn_home_square) {
            goPhotoEditor();
        } else if (id == R.id.btn_home_collage) {
            goPickMultiplePhotos();
        } else if (id == R.id.btn_clips) {
            goClips();
        }
    }


    private void goSlideShow() {
        Intent intent = new Intent(this, getActivityClass(301));
        // The picker allows 1 to 100 photos, then forwards the chosen ones to the slideshow
        // editor.
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 100);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.setAction("ACTION_MULTIPLE_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(VIDEO_MODE_SLIDESHOW));
        startActivity(intent);
    }

    private void goSquare() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_VIDEO_SELECTOR));
        // Pick type 1 is read by VideoPickerActivity and passed on to its fragment as
        // EXTRA_PICK_TYPE.
        intent.putExtra("INTENT_MULTIPLE_PICK_TYPE", 1);
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(VIDEO_MODE_SQUARE));
        startActivity(intent);
    }

    private void goViv() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_VIDEO_SELECTOR));
        intent.putExtra("INTENT_MULTIPLE_PICK_TYPE", 1);
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(VIDEO_MODE_VIV));
        startActivity(intent);
    }

    private void goMixer() {
        Intent intent = new Intent(this, getActivityClass(MODE_VIDEO_TEMPLATE));
        startActivity(intent);
    }

    private void goCamera() {
        // From API 18 (JELLY_BEAN_MR2) the in-app camera opens through class 302, which carries
        // the camera class as an extra; older devices use the system capture intent.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Class<?> cls = getActivityClass(302);
            Class<?> clsCamera = getActivityClass(VIDEO_MODE_CAMERA);
            Intent intent = new Intent(this, cls);
            intent.putExtra("SplashScreen", clsCamera);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The system camera is asked to write to a timestamp-named mp4 in the app's video
            // folder, at quality 1, which MediaStore defines as high quality.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(VideoFileManager.getInstance().getVideoFolder(), AppUtils.formatTimestamp() + ".mp4")));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CAMERA_VIDEO_REQUEST);
        }
    }

    private void goPhotoEditor() {
        Class<?> cls = getActivityClass(103);
        Intent intent = new Intent(this, getActivityClass(301));
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", cls);
        startActivity(intent);
    }

    private void goPickMultiplePhotos() {
        Intent intentPick = new Intent(this, getActivityClass(301));
        intentPick.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        // Collage picks allow 1 to 10 photos.
        intentPick.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
        intentPick.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intentPick);
    }


    private void goVideoPlayer(String pPath) {
        Class<?> cls = getActivityClass(MODE_VIDEO_LIST);
        Intent intent = new Intent(this, cls);
        // The path is added only when the capture yielded one.
        if (pPath != null) {
            intent.putExtra("INTENT_OUT_PATH", pPath);
        }
        startActivity(intent);
    }

    private void goClips() {
        Class<?> cls = getActivityClass(MODE_VIDEO_LIST);
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, 1);
    }

    private void goGift() {
        Class<?> clsGift = getActivityClass(305);
        Intent intent = new Intent(this, clsGift);
        startActivity(intent);
    }

    private void scanFolder(String filePath) {
        File f = Environment.getExternalStoragePublicDirectory(filePath);
        if (f.exists()) {
            // Only the direct children of the folder are sent to the media scanner.
            for (File file : f.listFiles()) {
                AppUtils.notifyMediaScanner(this, file.getAbsolutePath());
            }
        }
    }
}
