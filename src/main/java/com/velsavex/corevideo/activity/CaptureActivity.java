/*
 * Camera screen for video capture, built on the shared base camera activity, with a video-specific
 * layout and capture helper.
 */
package com.velsavex.corevideo.activity;

import android.os.Bundle;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.capture.VideoCaptureHelper;
import com.velsavex.corevideo.util.VideoFileManager;

public class CaptureActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The file-manager instance is obtained with this context before the base onCreate runs.
        VideoFileManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initHelper() {
        helper = new VideoCaptureHelper(this);
        // The same helper object serves as both the video helper and the base helper.
        baseHelper = helper;
    }
}
