/*
 * Camera-based screen whose helper, and the base class's baseHelper, is a CameraEditor built in
 * initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.impl.CameraEditor;

public class CollageEditorActivity extends BaseCameraActivity {

    @Override
    protected void initHelper() {
        helper = new CameraEditor(this);
        baseHelper = helper;
    }

}
