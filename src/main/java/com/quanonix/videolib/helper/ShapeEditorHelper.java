/*
 * Shape editor helper that sends gallery and settings requests to the shared static launchers,
 * using settings mode 41.
 */
package com.quanonix.videolib.helper;

import com.quanonix.videolib.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.impl.ShapeEditor;

public class ShapeEditorHelper extends ShapeEditor {
	public ShapeEditorHelper(EditorActivity activity) {
		super(activity);
	}

	@Override
	protected void goGallery() {
		BaseEditorHelper.goGallery(activity, outputPath);
	}

	@Override
	protected void goSettings() {
		BaseEditorHelper.goSettings(activity, 41);
	}
}
