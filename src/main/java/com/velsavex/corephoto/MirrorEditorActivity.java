/*
 * Editor screen whose helper, and the base class's baseHelper, is a PhotoEditor created in
 * initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.impl.PhotoEditor;

public class MirrorEditorActivity extends EditorActivity {

    @Override
    protected void initHelper() {
        helper = new PhotoEditor(this);
        baseHelper = helper;
    }
}
