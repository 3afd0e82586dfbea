/*
 * Helper built on BlurBgEditor that sends settings and gallery requests through the shared static
 * launchers, passing settings mode 101.
 */
package com.quanonix.videolib.helper;

import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.impl.BlurBgEditor;

public class SquareEditorHelper extends BlurBgEditor {
    public SquareEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        BaseEditorHelper.goSettings(activity, 101);
    }

    @Override
    protected void goGallery() {
        BaseEditorHelper.goGallery(activity, outputPath);
    }
}
