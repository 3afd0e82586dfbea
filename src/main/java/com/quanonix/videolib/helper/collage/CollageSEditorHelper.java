/*
 * Collage editor that keeps CollageEditor's behaviour and sends only gallery and settings
 * navigation through BaseEditorHelper, passing the inherited outputPath or a fixed code.
 */
package com.quanonix.videolib.helper.collage;

import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.photogrid.CollageEditor;

public class CollageSEditorHelper extends CollageEditor {
    public CollageSEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // This helper passes 32, which sets its settings call apart from its sibling collage
        // helpers.
        BaseEditorHelper.goSettings(activity, 32);
    }
}
