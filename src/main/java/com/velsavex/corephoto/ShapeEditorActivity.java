/*
 * Editor screen whose helper, and the base class's baseHelper, is a RatioEditor built in
 * initHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.impl.RatioEditor;

public class ShapeEditorActivity extends EditorActivity {

    @Override
    protected void initHelper() {
        helper = new RatioEditor(this);
        baseHelper = helper;
    }
}
