/*
 * Camera screen that inflates the camera layout and installs a CameraBaseHelper as the helper the
 * base class forwards events to. It also records the latest device orientation from a sensor
 * listener, which is enabled only between onResume and onPause.
 */
package com.velsavex.corephoto.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.camera.ui.CameraBaseHelper;

public class BaseCameraActivity extends BaseEditorAndCameraActivity {
    private static final String TAG = "BaseCameraActivity";
    /**
     * Typed as CameraBaseHelper so back handling can reach dismissViewModal; initHelper stores the
     * same object in baseHelper.
     */
    protected CameraBaseHelper helper;
    /**
     * Last angle passed to onOrientationChanged; it stays 0 until the first callback arrives.
     */
    private int orientation;
    private OrientationEventListener orientationEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initUI and initHelper, so the helper exists before the listener is
        // built.
        super.onCreate(savedInstanceState);

        // orientation event listener
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                BaseCameraActivity.this.orientation = orientation;
            }
        };
    }

    @Override
    protected void initUI() {
        // UI
        setContentView(R.layout.activity_camera);
    }

    @Override
    protected void initHelper() {
        // CameraBaseHelper
        helper = new CameraBaseHelper(this);
        // Required because the base class forwards clicks, resume, pause and memory trims to
        // baseHelper without a null check.
        super.baseHelper = helper;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Start");
        orientationEventListener.enable();
        Log.d(TAG, "onResume End");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause Start");
        // Disabled before super.onPause, so no updates arrive while the base class pauses the
        // helper.
        orientationEventListener.disable();
        super.onPause();
        Log.d(TAG, "onPause End");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open modal; the activity handles back normally only when
        // dismissViewModal returns false.
        if (!helper.dismissViewModal()) {
            super.onBackPressed();
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
