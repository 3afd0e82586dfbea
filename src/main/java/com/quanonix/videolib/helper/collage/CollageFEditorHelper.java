/*
 * Photo grid editor that reuses PhotoGridEditor and sends gallery and settings navigation to
 * BaseEditorHelper, passing the inherited outputPath or a fixed code.
 */
package com.quanonix.videolib.helper.collage;

import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.photogrid.PhotoGridEditor;

public class CollageFEditorHelper extends PhotoGridEditor {
    public CollageFEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }

    @Override
    protected void goSettings() {
        // This helper passes 33; its sibling collage helpers pass 31 and 32.
        BaseEditorHelper.goSettings(activity, 33);
    }
}
