package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.BaseEditorActivity;
import com.velsavex.corephoto.impl.PhotoEditor;

public class MirrorEditorActivity extends BaseEditorActivity {

    @Override
    protected void initHelper() {
        helper = new PhotoEditor(this);
        baseHelper = helper;
    }
}
