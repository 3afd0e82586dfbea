/*
 * Camera helper that starts on the first frame, hides the settings, timer and frame buttons, and
 * makes a random run pick an effect and send it straight to the surface view.
 */
package com.velsavex.corephoto.impl;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.camera.ui.CameraBaseHelper;

public class CameraEditor extends CameraBaseHelper {

    public CameraEditor(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        curFrame = frames.get(0);
        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);

        // This button is looked up on the activity, not the toolbar, and INVISIBLE keeps its
        // layout space.
        activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void randomOperations() {
        super.randomEffect();
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }
}
