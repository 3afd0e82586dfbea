/*
 * Editor helper that keeps EditorHelper's editing and sends only gallery and settings navigation
 * to the shared BaseEditorHelper routines, passing the inherited outputPath or a fixed code.
 */
package com.quanonix.videolib.helper.collage;

import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.photogrid.EditorHelper;

public class CollageDEditorHelper extends EditorHelper {
    public CollageDEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // Each collage helper passes a different code here; this one passes 31.
        BaseEditorHelper.goSettings(activity, 31);
    }
}
