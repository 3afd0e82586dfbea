/*
 * Runs the camera screen: it picks where a captured photo is written, routes button clicks, and
 * decides what happens after a capture. initHelper fills outputPath, doneToFinish and outputUri
 * from the launching intent before the parent setup runs. onImageReady rotates the bitmap and
 * writes it to outputUri, or else to outputPath. It then either returns a result and finishes, or
 * opens the gallery and picks a new path. onSurfaceCreated loads operations and camera parameters,
 * then updates the flash modes and shows the camera layer on the UI thread.
 */
package com.velsavex.corephoto.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.editor.CameraGLView;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.PrefsManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CameraBaseHelper extends CameraUIHelper {
    protected static final String TAG = "CameraBaseHelper";
    /**
     * When true, a finished capture returns a result and closes the activity instead of staying
     * open for more shots.
     */
    protected boolean doneToFinish;
    /**
     * Set only for a content-scheme capture target; when non-null, it is written instead of
     * outputPath.
     */
    private Uri outputUri;

    public CameraBaseHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        // The default target is a timestamp-named JPEG in the root folder; a capture intent's file
        // URI may replace it below.
        outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.formatTimestamp() + ".jpg").getAbsolutePath();

        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            this.doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }

        Intent intent = activity.getIntent();
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                Parcelable uriObj = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // An image-capture request always finishes after one photo, overriding the extra
                // read above.
                this.doneToFinish = true;
                if (uriObj != null && (uriObj instanceof Uri)) {
                    // A content URI, as callers give it, is written through the resolver; a file
                    // in this app's own storage is not written for another app.
                    if (ContentResolver.SCHEME_CONTENT.equals(((Uri) uriObj).getScheme())) {
                        outputUri = (Uri) uriObj;
                    } else if (!isInAppStorage(((Uri) uriObj).getPath())) {
                        outputPath = ((Uri) uriObj).getPath();
                    }
                } else {
                    // With no Uri extra, camera_r1_btn is hidden and the default path stays in
                    // use.
                    activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
                }
            }
        }
        // Runs only after outputPath, outputUri and doneToFinish are settled.
        super.initHelper();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CameraGLView(activity, this);
    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The camera layer stays hidden until onSurfaceCreated shows it again.
        hideCameraLayer();
        mSurfaceView.onResume();
    }

    @Override
    public void onActivityPause() {
        hideCameraLayer();
        mSurfaceView.onPause();
    }

    @Override
    public void onBtnClick(int viewId) {

        if (viewId == R.id.camera_switch_btn) {
            switchCamera();
        } else if (viewId == R.id.camera_capture_ib) {
            startTakePicture();
            logger.logEvent("done_camera_click");
        } else if (viewId == R.id.camera_random_btn) {
            // A value of -1 matches neither case in onOperationClick, so a random pick changes
            // neither curEffect nor curFrame there.
            curOpType = -1;
            randomOperations();
        } else if (viewId == R.id.camera_effect_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = effects;
                    // indexOf gives -1 when curEffect is not in the list.
                    curOpIndex = effects.indexOf(curEffect);
                    // For example, 5 effects show as a list, while 8 show as a grid unless
                    // enableHalfEffect is set.
                    if (enableHalfEffect || curOps.size() < 6) {
                        showOperationList(1);
                    } else {
                        showOperationGrid(1);
                    }
                }
            };
            dismissViewModal(aniAdapter);
        } else if (viewId == R.id.camera_frame_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = frames;
                    curOpIndex = frames.indexOf(curFrame);
                    showOperationGrid(2);
                }
            };
            dismissViewModal(aniAdapter);
        } else if (viewId == R.id.camera_quit) {
            activity.onBackPressed();
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // A position at or past the list size selects nothing but still reaches the parent
        // handler.
        if (position < curOps.size()) {
            CurveMeta op = curOps.get(position);
            // 1: effect operations, 2: frame operations
            switch (this.curOpType) {
                case 1:
                    curEffect = op;
                    // This stores the list position, not a value taken from op.
                    PrefsManager.peekInstance().putInt("PREF_EFFECT_ID", position);
                    break;
                case 2:
                    curFrame = op;
                    break;
            }
        }

        super.onOperationClick(position);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The image is turned to match the activity's orientation before either write.
                Bitmap nbitmap = AppUtils.rotateByOrientation(bitmap, activity.getOrientation());
                if (outputUri != null) {
                    OutputStream out = activity.getContentResolver().openOutputStream(outputUri);
                    // Quality 100 is the highest JPEG setting.
                    nbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } else {
                    AppUtils.getInstance().saveBitmap(nbitmap, outputPath);
                }
                if (doneToFinish) {
                    Intent returnIntent = new Intent();
                    // The extra holds outputPath even when the image was written to outputUri
                    // instead.
                    returnIntent.putExtra("INTENT_OUT_PATH", outputPath);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                } else {
                    if (PrefsManager.peekInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
                        goGallery();
                    }
                    // A fresh timestamped path stops the next capture from overwriting this file.
                    outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.formatTimestamp() + ".jpg").getAbsolutePath();
                }


            } catch (IOException e) {
                e.printStackTrace();
                // The toast and the finish call are posted with runOnUiThread, since UI calls need
                // the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(activity, activity.getString(R.string.str_photo_error));
                        // The caller gets no photo: the capture ends as cancelled.
                        if (doneToFinish) {
                            activity.finish();
                        }
                    }
                });
            }
        }
        // The parent is always called with null, whether the bitmap was null, saved or failed.
        super.onImageReady(null);
    }

    /**
     * Whether a path lies in this app's own data folder.
     */
    private boolean isInAppStorage(String path) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            // Canonical paths resolve ".." and links, and the appended separator keeps a sibling
            // folder from matching; for example, dataDir /data/x does not match /data/xy/a.jpg.
            return new File(path).getCanonicalPath().startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as in-app storage, so the default path is
            // kept.
            return true;
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Operations and camera parameters are loaded before the UI runnable is posted.
        updateOperations();
        updateCameraParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateFlashModes();
                showCameraLayer();
            }
        });
    }
}
